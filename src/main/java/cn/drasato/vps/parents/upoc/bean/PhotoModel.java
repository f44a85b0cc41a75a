package cn.drasato.vps.parents.upoc.bean;

/**
 * A picture of a check-in: a local file path or a server address ("normal" marks the add tile).
 */
public class PhotoModel {

    private String originalPath;

    public PhotoModel() {
    }

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
