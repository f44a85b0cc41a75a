/*
 * Holds one video list response: a status code, a count, an error text and a list of VideoInfo
 * entries, each reached through plain getters and setters. VideoInfo is an ORMLite table class, so
 * the same object serves both as a parsed network item and as a locally stored row. Only fields
 * marked with DatabaseField become columns. The other fields live in memory only and come back at
 * their Java defaults (null, 0 or false) when a row is read back. Some VideoInfo setters return
 * the instance for chaining and others return void, so a chain works only through the former.
 */
package cn.drasato.vps.parents.upoc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

public class MyVideoBean {

    /**
     * Stays 0 until setStatus is called, since int fields default to zero; this class gives no
     * meaning to particular values.
     */
    private int status;
    /**
     * Set independently of data; nothing here keeps it equal to the list size, so the two can
     * differ.
     */
    private int dataCount;
    /**
     * Null until setError is called; nothing here checks it against status.
     */
    private String error;
    /**
     * Null until setData runs; setData keeps the caller's list reference rather than a copy, so
     * later edits to that list show through getData.
     */
    private List<VideoInfo> data;

    public List<VideoInfo> getData() {
        return data;
    }

    public void setData(List<VideoInfo> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Static, so ORMLite can build instances through the implicit no-argument constructor without
     * an outer MyVideoBean. No table name is given, so it is derived from the class name, and
     * renaming the class changes which table is used. The fields in the block above videoId carry
     * no DatabaseField annotation and are never stored.
     */
    @DatabaseTable
    public static  class VideoInfo{

        /** 从http的响应中解析 start **/

        // 系统名字
        private String systemName;
        // 科目名字
        private String subjectName;
        // 用户上一次的打卡记录状态 0 表示没录过， 1表示有录过
        private int recordStatus;
        //用户是否查看过的状态 0表示没看过  ，1表示看过
        private int viewStatus;
        // 用户上一次的打卡记录状态
        private int signinStatus;
        // 用户参与打卡的总的次数
        private int totalViewCount;
        //  用户上一次打卡是参与哪一个lesson
        private int lessonNo;
        // 用户上一次的打卡记录Id
        private int classVideoSigninId;
        // 为true时需要显示最新的标记
        private boolean zuiXin;
        /** 从http的响应中解析 end **/

        @DatabaseField(id = true)
        private String videoId;

        // 收藏文件id
        @DatabaseField
        private String fileId;

        // 视频名字
        @DatabaseField
        private String videoName;
        /**
         * A plain int column, separate from videoId, which is the primary key; it has no
         * uniqueness rule of its own, so two rows may share the same id.
         */
        @DatabaseField
        private int id;

        // 字段名cc_id首字母小写
        @DatabaseField
        private String cc_id;
        /**
         * Primitive columns like this one cannot hold null, so an unknown value is saved and read
         * back as 0.
         */
        @DatabaseField
        private int subScriberFileId;

        /**
         * The annotation sits above the comment but still applies to the next declared field,
         * videoUrl.
         */
        @DatabaseField
        // 播放需要的地址
        private String videoUrl;
        //卖点名字
        @DatabaseField
        private String keyWord;
        //课程名字
        @DatabaseField
        private String courseName;

        //课程id
        @DatabaseField
        private String courseCode;
        /**
         * Stored column that is separate from subjectName, which comes only from the response and
         * is not stored.
         */
        @DatabaseField
        private String subject;
        @DatabaseField
        private int outOfCount;
        /**
         * Not unique: rows with different videoId values may carry the same classVideoId.
         */
        @DatabaseField
        private int classVideoId;
        //查看次数
        @DatabaseField
        private int viewCount;
        //是否已看过
        @DatabaseField
        private int isView;
        //收藏量
        @DatabaseField
        private int storedCount;
        //点赞量
        @DatabaseField
        private int praisedCount;
        //建立的时间
        @DatabaseField
        private String createTime;
        /**
         * Kept as the text given; no colour format is checked here.
         */
        @DatabaseField
        private String keyColor;
        //缩略图
        @DatabaseField
        private String imgUrl;
        //评论量
        @DatabaseField
        private int commentedCount;
        //自己的查看次数
        @DatabaseField
        private int myViewCount;
        //剩余访问量
        @DatabaseField
        private int limitViewCount;
        //班级编号
        @DatabaseField
        private String classCode;
        //班级名字
        @DatabaseField
        private String className;
        //是否点赞
        @DatabaseField
        private int hasPraised;
        //是否收藏
        @DatabaseField
        private int hasStored;
        //标签
        @DatabaseField
        private String attribute;
        /**
         * The only long column; an unset value is stored as 0.
         */
        @DatabaseField
        private long timeStamp;
        /**
         * Dates and times here (createTime, shareTime, validBeginDate) are plain strings, so
         * comparing them compares text, not moments in time.
         */
        @DatabaseField
        private String shareTime;
        /**
         * Same type as the SchoolId in VideoPlayLogBean, so it can be copied across without
         * conversion.
         */
        @DatabaseField
        private int schoolId;
        //有效开始时间
        @DatabaseField
        private String validBeginDate;

        /**
         * Not annotated, so like fileName, extenName, fileType and name below it, it is never
         * written to the table and is null on objects loaded from it.
         */
        private String subscribCode;



        private String fileName;

        private String extenName;
        private String fileType;
        private String name;





        public int getTotalViewCount() {
            return totalViewCount;
        }

        /**
         * Returns this so calls can chain, e.g. new
         * VideoInfo().setTotalViewCount(3).setViewStatus(1); only setTotalViewCount,
         * setSubjectName, setRecordStatus and setViewStatus return VideoInfo, and the rest return
         * void.
         */
        public VideoInfo setTotalViewCount(int totalViewCount) {
            this.totalViewCount = totalViewCount;
            return this;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public VideoInfo setSubjectName(String subjectName) {
            this.subjectName = subjectName;
            return this;
        }

        public int getRecordStatus() {
            return recordStatus;
        }

        /**
         * No range check: the field comment names 0 and 1, but any int is kept as given.
         */
        public VideoInfo setRecordStatus(int recordStatus) {
            this.recordStatus = recordStatus;
            return this;
        }

        public int getViewStatus() {
            return viewStatus;
        }

        public VideoInfo setViewStatus(int viewStatus) {
            this.viewStatus = viewStatus;
            return this;
        }

        /**
         * Returns the plain id column, not the primary key; the key is read through getVideoId.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * isView is stored while viewStatus is response-only; they are separate fields, and
         * setting one leaves the other unchanged.
         */
        public int getIsView() {
            return isView;
        }

        public void setIsView(int isView) {
            this.isView = isView;
        }


        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getVideoId() {
            return videoId;
        }

        /**
         * Sets the primary key, so two objects with the same videoId stand for the same table row.
         */
        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getCc_id() {
            return cc_id;
        }

        public void setCc_id(String cc_id) {
            this.cc_id = cc_id;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int getOutOfCount() {
            return outOfCount;
        }

        public void setOutOfCount(int outOfCount) {
            this.outOfCount = outOfCount;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public int getClassVideoId() {
            return classVideoId;
        }

        public void setClassVideoId(int classVideoId) {
            this.classVideoId = classVideoId;
        }

        public int getPraisedCount() {
            return praisedCount;
        }

        public void setPraisedCount(int praisedCount) {
            this.praisedCount = praisedCount;
        }

        public int getStoredCount() {
            return storedCount;
        }

        public void setStoredCount(int storedCount) {
            this.storedCount = storedCount;
        }

        public String getClassCode() {
            return classCode;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        /**
         * myViewCount and viewCount are independent columns; neither is derived from the other
         * here.
         */
        public int getMyViewCount() {
            return myViewCount;
        }

        public void setMyViewCount(int myViewCount) {
            this.myViewCount = myViewCount;
        }

        public int getHasPraised() {
            return hasPraised;
        }

        public void setHasPraised(int hasPraised) {
            this.hasPraised = hasPraised;
        }

        public String getCourseCode() {
            return courseCode;
        }

        public void setCourseCode(String courseCode) {
            this.courseCode = courseCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getHasStored() {
            return hasStored;
        }

        public void setHasStored(int hasStored) {
            this.hasStored = hasStored;
        }

        public int getCommentedCount() {
            return commentedCount;
        }

        public void setCommentedCount(int commentedCount) {
            this.commentedCount = commentedCount;
        }

        public int getLimitViewCount() {
            return limitViewCount;
        }

        public void setLimitViewCount(int limitViewCount) {
            this.limitViewCount = limitViewCount;
        }

        public int getSubScriberFileId() {
            return subScriberFileId;
        }

        public void setSubScriberFileId(int subScriberFileId) {
            this.subScriberFileId = subScriberFileId;
        }

        public String getKeyColor() {
            return keyColor;
        }

        public void setKeyColor(String keyColor) {
            this.keyColor = keyColor;
        }

      public String getFileId() {
        return fileId;
      }

      public void setFileId(String fileId) {
        this.fileId = fileId;
      }

      public String getShareTime() {
        return shareTime;
      }

      public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
      }

      public long getTimeStamp() {
        return timeStamp;
      }

      public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
      }

      public String getImgUrl() {
        return imgUrl;
      }

      public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
      }

      public String getValidBeginDate() {
        return validBeginDate;
      }

      public void setValidBeginDate(String validBeginDate) {
        this.validBeginDate = validBeginDate;
      }

      /**
       * Not stored, so a VideoInfo loaded from the table reads false here until setZuiXin(true) is
       * called again.
       */
      public boolean isZuiXin() {
        return zuiXin;
      }

      public void setZuiXin(boolean zuiXin) {
        this.zuiXin = zuiXin;
      }

      public int getClassVideoSigninId() {
        return classVideoSigninId;
      }

      public void setClassVideoSigninId(int classVideoSigninId) {
        this.classVideoSigninId = classVideoSigninId;
      }

      public int getSigninStatus() {
        return signinStatus;
      }

      /**
       * Returns void, unlike setRecordStatus, so it cannot sit inside a setter chain.
       */
      public void setSigninStatus(int signinStatus) {
        this.signinStatus = signinStatus;
      }

      public int getLessonNo() {
        return lessonNo;
      }

      public void setLessonNo(int lessonNo) {
        this.lessonNo = lessonNo;
      }

      public String getFileName() {
        return fileName;
      }

      public void setFileName(String fileName) {
        this.fileName = fileName;
      }

      public String getSystemName() {
        return systemName;
      }

      public void setSystemName(String systemName) {
        this.systemName = systemName;
      }

      public String getFileType() {
        return fileType;
      }

      public void setFileType(String fileType) {
        this.fileType = fileType;
      }

      public String getExtenName() {
        return extenName;
      }

      public void setExtenName(String extenName) {
        this.extenName = extenName;
      }

      public String getSubscribCode() {
        return subscribCode;
      }

      public void setSubscribCode(String subscribCode) {
        this.subscribCode = subscribCode;
      }

      public String getName() {
        return name;
      }

      public void setName(String name) {
        this.name = name;
      }


    }
}
