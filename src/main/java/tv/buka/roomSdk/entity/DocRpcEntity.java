/*
 * Mutable holder for one document event, with a getter and setter for each field and no checks.
 * Media nests the play state and stays null unless it is set, so code reading it for view 3 must
 * allow for null.
 */
package tv.buka.roomSdk.entity;

/**
 * Message of RPC 4003, a document event: view 1 opens the document, 2 closes it, 3 opens or
 * controls a media document; rpcNums counts the events.
 */
public class DocRpcEntity {

    /**
     * This is the window id of the document; SnapshotBigBean keeps the same id next to this whole
     * object.
     */
    private String id;
    private String url;
    private String docName;
    /**
     * The default 0 matches none of 1, 2 or 3, so an unset view is neither an open, a close nor a
     * media event.
     */
    private int view;
    private int page;
    private int step;
    private int count;
    private int rpcNums;
    /**
     * Null in a new instance; only setMedia fills it.
     */
    private Media media;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRpcNums() {
        return rpcNums;
    }

    public void setRpcNums(int rpcNums) {
        this.rpcNums = rpcNums;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    /**
     * A media document: audio or video, playing or paused, at a time in seconds.
     */
    public static class Media {

        /**
         * true means audio and false means video, so a new Media is a paused video at time 0.
         */
        private boolean audio;
        private boolean play;
        /**
         * This is a whole number of seconds, so any fraction is lost; 12.7 would have to be sent
         * as 12.
         */
        private int time;

        public boolean isAudio() {
            return audio;
        }

        public void setAudio(boolean audio) {
            this.audio = audio;
        }

        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

}
