/*
 * Holds one response listing class resources: a list of ClassResource records plus a count, an
 * error text and a state code, each reached through a plain getter and setter pair. Nothing here
 * fills or checks the values; a caller sets them, and readers get back the same references. No
 * rule links DataCount to the size of Data, so code that loops or pages should decide which one it
 * trusts. Fields keep Java defaults until set: null for the list and text, 0 for the numbers.
 */
package cn.drasato.vps.parents.upoc.bean;

import java.util.List;

public class ClassResResult {
    /**
     * The list reference is stored and returned as given, not copied, so a caller that adds to the
     * list from getData changes this result too. It stays null when setData was never called, so
     * callers must check before looping.
     */
    private List<ClassResource> Data;
    /**
     * Count set on its own and never compared with Data.size(), so the two can differ, for example
     * DataCount 20 while Data holds 10 items.
     */
    private int DataCount;
    private String Error;
    /**
     * State code stored as an int with no range check; it reads 0 until setState is called, so 0
     * cannot be told apart from a value that was never set.
     */
    private int State;
    
    public void setData(List<ClassResource> Data) {
        this.Data = Data;
    }

    public void setState(int State) {
        this.State = State;
    }

    public void setDataCount(int DataCount) {
        this.DataCount = DataCount;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public List<ClassResource> getData() {
        return Data;
    }

    public int getState() {
        return State;
    }

    public int getDataCount() {
        return DataCount;
    }

    public String getError() {
        return Error;
    }

    /**
     * One resource record inside the list, static so it is created without an outer
     * ClassResResult. Its dates and times are kept as strings and never parsed here. Values named
     * like flags, such as HasPraised, HasStored and IsView, are plain ints with no range check, so
     * readers compare them as numbers.
     */
    public static class ClassResource {
        private String BeginDate;
        private String ClassCode;
        private String ClassName;
        private int CommentedCount;
        private String CreateTime;
        private int DownLoadCount;
        private String EndDate;
        private String ExtenName;
        private int FileId;
        private String FileName;
        private String FilePath;
        private int FileType;
        private int HasPraised;
        private int HasStored;
        /**
         * Id and FileId are separate ints with no link kept between them, so two records can share
         * one FileId.
         */
        private int Id;
        private int IsView;
        /**
         * LimitViewCount and MyViewCount are stored independently and this class never compares
         * them, so any limit on views is left to the caller.
         */
        private int LimitViewCount;
        private int MyViewCount;
        private int PraisedCount;
        private int SchoolId;
        private int SourceId;
        private int StoredCount;
        private String SystemName;
        private int ViewCount;

        /**
         * cc_id and cc_image_0 use lower-case, underscore naming unlike the other fields, and
         * their accessors follow that spelling as getCc_id and getCc_image_0, so renaming a field
         * means renaming its accessors too.
         */
        private String cc_id;
        private String cc_image_0;


        public String getCc_id() {
            return cc_id;
        }

        public void setCc_id(String cc_id) {
            this.cc_id = cc_id;
        }

        public String getCc_image_0() {
            return cc_image_0;
        }

        public void setCc_image_0(String cc_image_0) {
            this.cc_image_0 = cc_image_0;
        }

        public void setDownLoadCount(int DownLoadCount) {
            this.DownLoadCount = DownLoadCount;
        }

        public void setBeginDate(String BeginDate) {
            this.BeginDate = BeginDate;
        }

        public void setIsView(int IsView) {
            this.IsView = IsView;
        }

        public void setSystemName(String SystemName) {
            this.SystemName = SystemName;
        }

        public void setSchoolId(int SchoolId) {
            this.SchoolId = SchoolId;
        }

        public void setFilePath(String FilePath) {
            this.FilePath = FilePath;
        }

        public void setSourceId(int SourceId) {
            this.SourceId = SourceId;
        }

        public void setPraisedCount(int PraisedCount) {
            this.PraisedCount = PraisedCount;
        }

        public void setFileId(int FileId) {
            this.FileId = FileId;
        }

        public void setStoredCount(int StoredCount) {
            this.StoredCount = StoredCount;
        }

        public void setClassCode(String ClassCode) {
            this.ClassCode = ClassCode;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public void setMyViewCount(int MyViewCount) {
            this.MyViewCount = MyViewCount;
        }

        public void setHasPraised(int HasPraised) {
            this.HasPraised = HasPraised;
        }

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setFileType(int FileType) {
            this.FileType = FileType;
        }

        public void setViewCount(int ViewCount) {
            this.ViewCount = ViewCount;
        }

        public void setExtenName(String ExtenName) {
            this.ExtenName = ExtenName;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setHasStored(int HasStored) {
            this.HasStored = HasStored;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public void setCommentedCount(int CommentedCount) {
            this.CommentedCount = CommentedCount;
        }

        public void setLimitViewCount(int LimitViewCount) {
            this.LimitViewCount = LimitViewCount;
        }

        public int getDownLoadCount() {
            return DownLoadCount;
        }

        public String getBeginDate() {
            return BeginDate;
        }

        public int getIsView() {
            return IsView;
        }

        public String getSystemName() {
            return SystemName;
        }

        public int getSchoolId() {
            return SchoolId;
        }

        public String getFilePath() {
            return FilePath;
        }

        public int getSourceId() {
            return SourceId;
        }

        public int getPraisedCount() {
            return PraisedCount;
        }

        public int getFileId() {
            return FileId;
        }

        public int getStoredCount() {
            return StoredCount;
        }

        public String getClassCode() {
            return ClassCode;
        }

        public String getEndDate() {
            return EndDate;
        }

        public int getMyViewCount() {
            return MyViewCount;
        }

        public int getHasPraised() {
            return HasPraised;
        }

        public String getFileName() {
            return FileName;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public int getFileType() {
            return FileType;
        }

        public int getViewCount() {
            return ViewCount;
        }

        public String getExtenName() {
            return ExtenName;
        }

        public int getId() {
            return Id;
        }

        public int getHasStored() {
            return HasStored;
        }

        public String getClassName() {
            return ClassName;
        }

        public int getCommentedCount() {
            return CommentedCount;
        }

        public int getLimitViewCount() {
            return LimitViewCount;
        }
    }
}
