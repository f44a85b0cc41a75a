package tv.buka.roomSdk.entity;

/**
 * An item chosen in the document list page: its type (img, pdf, doc, xls, ppt, audio,
 * video), url and name.
 */
public class FolderH5ItemResp {

    private String type;
    private String url;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
