/*
 * Holds one forecast day as strings: a day label, maximum and minimum temperature, and an image
 * reference.
 */
package com.renlanix.item;

public class ItemWeatherDays {

    private String day1, image1, day1maxtemp, day1mintemp;

    /**
     * Parameters run max, min, then image, unlike the field order, so callers must match this
     * order.
     */
    public ItemWeatherDays(String day1, String day1maxtemp, String day1mintemp, String image1) {
        this.day1 = day1;
        this.day1mintemp = day1mintemp;
        this.day1maxtemp = day1maxtemp;
        this.image1 = image1;
    }

    public String getDay1() {
        return this.day1;
    }

    public String getDay1MaxTemp() {
        return this.day1maxtemp;
    }

    public String getDay1MinTemp() {
        return this.day1mintemp;
    }

    public String getImage1() {
        return this.image1;
    }
}
