package cn.drasato.vps.parents.upoc.bean;

/**
 * A server picture of a check-in, for the full-size preview.
 */
public class PhotoInfo {

    private String photoUrl;

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /** The full-size picture's address: the picture's address asking for the big size. */
    public String getBig() {
        return photoUrl + "&big=1";
    }
}
