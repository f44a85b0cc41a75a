package cn.drasato.vps.parents.upoc.bean;

import java.util.List;

/**
 * One page of comments on a video or material, with the total count.
 */
public class CommentList extends BaseResult {

    private List<Comment> data;

    public List<Comment> getData() {
        return data;
    }

    public void setData(List<Comment> data) {
        this.data = data;
    }

    /**
     * A comment. commentId and id both name it (the material screens send commentId as the
     * parent of a reply, the video player id); replyTo is the name of the user it answers.
     */
    public static class Comment {
        private String commentId;
        private int id;
        private String userName;
        /** 0 student or parent, else teacher. */
        private int userType;
        private String iconAddress;
        private String createTime;
        private String comment;
        private String replyTo;

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getIconAddress() {
            return iconAddress;
        }

        public void setIconAddress(String iconAddress) {
            this.iconAddress = iconAddress;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getReplyTo() {
            return replyTo;
        }

        public void setReplyTo(String replyTo) {
            this.replyTo = replyTo;
        }
    }
}
