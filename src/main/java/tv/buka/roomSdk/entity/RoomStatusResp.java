package tv.buka.roomSdk.entity;

import java.util.List;

/**
 * Answer of roomAuthorityQuery: room and user properties, each one a JSON text such as
 * {"room_speak":1}.
 */
public class RoomStatusResp {

    private List<String> courseproperty;
    private List<String> userproperty;

    public List<String> getCourseproperty() {
        return courseproperty;
    }

    public void setCourseproperty(List<String> courseproperty) {
        this.courseproperty = courseproperty;
    }

    public List<String> getUserproperty() {
        return userproperty;
    }

    public void setUserproperty(List<String> userproperty) {
        this.userproperty = userproperty;
    }
}
