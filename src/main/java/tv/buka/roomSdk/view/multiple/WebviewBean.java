package tv.buka.roomSdk.view.multiple;

import org.webrtc.SurfaceViewRenderer;

/**
 * A window of the board area: its id, name, url and type (0 whiteboard, 1 document, 2 the
 * teacher's second stream, 3 audio, 4 video), and the view that shows it.
 */
public class WebviewBean {

    private String id;
    private String name;
    private String url;
    private int type;
    private SurfaceViewRenderer surfaceViewRenderer;
    private MultipleWebview multipleWebview;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SurfaceViewRenderer getSurfaceViewRenderer() {
        return surfaceViewRenderer;
    }

    public void setSurfaceViewRenderer(SurfaceViewRenderer surfaceViewRenderer) {
        this.surfaceViewRenderer = surfaceViewRenderer;
    }

    public MultipleWebview getMultipleWebview() {
        return multipleWebview;
    }

    public void setMultipleWebview(MultipleWebview multipleWebview) {
        this.multipleWebview = multipleWebview;
    }
}
