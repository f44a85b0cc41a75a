/*
 * Holds the data of one advert through plain getters and setters, with no checks; each field is
 * null until set.
 */
package com.dramevel.koo_main.advert;

/**
 * One advert: its link, image and tips, and where it shows ("1" whiteboard, "2" chat).
 */
public class AdvertInfo {
    private String adUrl;
    private String imgUrl;
    private String tips;
    /**
     * Kept as a String, so the position has to be compared with "1" or "2", not with numbers.
     */
    private String position;

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
