/*
 * Holds one weather report: city, date, current and feels-like temperature, an image reference and
 * a condition type, all as unparsed strings, plus a list of ItemWeatherDays for later days.
 */
package com.renlanix.item;

import java.util.ArrayList;

public class ItemWeather {

    private String city, date, temp, image, temp_feel, type;
    private ArrayList<ItemWeatherDays> arrayList;

    public ItemWeather(String city, String date, String temp, String image, String temp_feel, String type, ArrayList<ItemWeatherDays> arrayList) {
        this.city = city;
        this.date = date;
        this.temp = temp;
        this.image = image;
        this.temp_feel = temp_feel;
        this.type = type;
        this.arrayList = arrayList;

    }

    public String getCity() {
        return this.city;
    }

    public String getDate() {
        return this.date;
    }

    public String getTemp() {
        return this.temp;
    }

    public String getImage() {
        return this.image;
    }

    public String getTempFeel() {
        return this.temp_feel;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes shows up in this
     * object.
     */
    public ArrayList<ItemWeatherDays> getArrayList() {
        return this.arrayList;
    }

}
