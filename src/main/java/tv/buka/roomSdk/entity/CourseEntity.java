/*
 * Carries one chapter between Android components as a Parcelable, for example inside an Intent or
 * Bundle. writeToParcel flattens the ten fields in a fixed order. CREATOR rebuilds an instance
 * through the Parcel constructor, which reads them back in that same order. The getters and
 * setters give plain access and do no checks, so any field may be null or 0.
 */
package tv.buka.roomSdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course chapter as the room server describes it: who teaches, how it is entered
 * (encryption 3 by link), whether students go on stage on entering, its alias and times in
 * seconds.
 */
public class CourseEntity implements Parcelable {

    private String speaker_user_num;
    private String assistant_user_num;
    private String course_create_user_num;
    private int course_chapter_encryption;
    private long course_chapter_id;
    private int auto_upstage;
    private String course_chapter_alias;
    private String course_chapter_title;
    private long course_chapter_start_time;
    private long course_chapter_end_time;

    /**
     * This constructor leaves strings null and numbers 0, for instances that are filled in through
     * the setters.
     */
    public CourseEntity() {
    }

    /**
     * This constructor must read the same types in the same order as writeToParcel writes them.
     * Adding, removing or reordering a field on one side only shifts every later read onto the
     * wrong bytes.
     */
    protected CourseEntity(Parcel in) {
        // readString returns null for a string that was written as null, so null user numbers,
        // alias and title survive the trip.
        speaker_user_num = in.readString();
        assistant_user_num = in.readString();
        course_create_user_num = in.readString();
        course_chapter_encryption = in.readInt();
        course_chapter_id = in.readLong();
        auto_upstage = in.readInt();
        course_chapter_alias = in.readString();
        course_chapter_title = in.readString();
        course_chapter_start_time = in.readLong();
        course_chapter_end_time = in.readLong();
    }

    /**
     * The platform looks up a public static final field with exactly this name when it unparcels
     * the class, so it must not be renamed.
     */
    public static final Creator<CourseEntity> CREATOR = new Creator<CourseEntity>() {
        @Override
        public CourseEntity createFromParcel(Parcel in) {
            // This hands off to the Parcel constructor, so the read order is kept in one place.
            return new CourseEntity(in);
        }

        @Override
        public CourseEntity[] newArray(int size) {
            // Builds an empty typed array of the given size for the platform to fill, as happens
            // when a list or array of chapters is unparcelled.
            return new CourseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the fields hold no file descriptors, only strings and numbers.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written is three strings, an int, a long, an int, two strings, then two longs.
        // The width of each value matters: writing an int where a long is read would misalign
        // everything after it. The flags argument is ignored.
        dest.writeString(speaker_user_num);
        dest.writeString(assistant_user_num);
        dest.writeString(course_create_user_num);
        dest.writeInt(course_chapter_encryption);
        // The chapter id is a long here and must stay a long on both sides.
        dest.writeLong(course_chapter_id);
        dest.writeInt(auto_upstage);
        dest.writeString(course_chapter_alias);
        dest.writeString(course_chapter_title);
        // Start and end times are written last, as longs, matching the last two reads in the
        // constructor.
        dest.writeLong(course_chapter_start_time);
        dest.writeLong(course_chapter_end_time);
    }

    public String getSpeaker_user_num() {
        return speaker_user_num;
    }

    public void setSpeaker_user_num(String speaker_user_num) {
        this.speaker_user_num = speaker_user_num;
    }

    public String getAssistant_user_num() {
        return assistant_user_num;
    }

    public void setAssistant_user_num(String assistant_user_num) {
        this.assistant_user_num = assistant_user_num;
    }

    public String getCourse_create_user_num() {
        return course_create_user_num;
    }

    public void setCourse_create_user_num(String course_create_user_num) {
        this.course_create_user_num = course_create_user_num;
    }

    public int getCourse_chapter_encryption() {
        return course_chapter_encryption;
    }

    public void setCourse_chapter_encryption(int course_chapter_encryption) {
        this.course_chapter_encryption = course_chapter_encryption;
    }

    public long getCourse_chapter_id() {
        return course_chapter_id;
    }

    public void setCourse_chapter_id(long course_chapter_id) {
        this.course_chapter_id = course_chapter_id;
    }

    public int getAuto_upstage() {
        return auto_upstage;
    }

    public void setAuto_upstage(int auto_upstage) {
        this.auto_upstage = auto_upstage;
    }

    public String getCourse_chapter_alias() {
        return course_chapter_alias;
    }

    public void setCourse_chapter_alias(String course_chapter_alias) {
        this.course_chapter_alias = course_chapter_alias;
    }

    public String getCourse_chapter_title() {
        return course_chapter_title;
    }

    public void setCourse_chapter_title(String course_chapter_title) {
        this.course_chapter_title = course_chapter_title;
    }

    public long getCourse_chapter_start_time() {
        return course_chapter_start_time;
    }

    public void setCourse_chapter_start_time(long course_chapter_start_time) {
        this.course_chapter_start_time = course_chapter_start_time;
    }

    public long getCourse_chapter_end_time() {
        return course_chapter_end_time;
    }

    public void setCourse_chapter_end_time(long course_chapter_end_time) {
        this.course_chapter_end_time = course_chapter_end_time;
    }
}
