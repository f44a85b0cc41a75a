package tv.buka.roomSdk.entity;

import java.util.List;

/**
 * Message of the roll call commands: the names and the one drawn.
 */
public class RoomRandomEntity {

    private List<String> nameList;
    private String selectName;

    public List<String> getNameList() {
        return nameList;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }
}
