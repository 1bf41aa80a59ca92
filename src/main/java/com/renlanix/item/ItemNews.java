/*
 * Holds one news article as received from the server: ids, category, type, heading, HTML
 * description, video id and address, date, image name, view count and a list of gallery strings.
 * Every value is kept as a string, including the date and the view count, so callers format or
 * parse them themselves. Only the gallery list can change after construction, through
 * setGalleryList, and it is held by reference.
 */
package com.renlanix.item;

import java.util.ArrayList;

public class ItemNews {

    private String id, catId, catName, type, heading, desc, videoId, videoUrl, date, image, totalViews;
    private ArrayList<String> galleryList;

    public ItemNews(String id, String catId, String catName, String type, String heading, String desc, String videoId,
                    String videoUrl, String date, String image, String totalViews, ArrayList<String> galleryList) {
        this.id = id;
        this.catId = catId;
        this.catName = catName;
        this.type = type;
        this.heading = heading;
        this.desc = desc;
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.date = date;
        this.image = image;
        this.totalViews = totalViews;
        this.galleryList = galleryList;
    }

    public String getId() {
        return this.id;
    }

    public String getCatId() {
        return this.catId;
    }

    public String getCatName() {
        return this.catName;
    }

    public String getType() {
        return this.type;
    }

    public String getHeading() {
        return this.heading;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getDate() {
        return this.date;
    }

    public String getImage() {
        return this.image;
    }

    public String getTotalViews() {
        return this.totalViews;
    }

    public ArrayList<String> getGalleryList() {
        return this.galleryList;
    }

    /**
     * DBHelper.addFav stores every field except this list.
     */
    public void setGalleryList(ArrayList<String> galleryList) {
        this.galleryList = galleryList;
    }
}
