/*
 * Turns a server address list into line-switch entries, each with its position, a localized label
 * and a selected flag. getLineName maps positions 0 to 8 onto nine line-label string resources.
 */
package com.dramevel.koo_main.utils.convert;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.SwitchLineModule;

import java.util.ArrayList;
import java.util.List;

public class LineConvertUtil {


    public static String getLineName(int index){

        String lineName = AppManager.getString( R.string.line1);

        switch (index){
            case 0:
                lineName = AppManager.getString(R.string.line1);
                break;
            case 1:
                lineName = AppManager.getString(R.string.line2);
                break;
            case 2:
                lineName = AppManager.getString(R.string.line3);
                break;
            case 3:
                lineName = AppManager.getString(R.string.line4);
                break;
            case 4:
                lineName = AppManager.getString(R.string.line5);
                break;
            case 5:
                lineName = AppManager.getString(R.string.line6);
                break;
            case 6:
                lineName = AppManager.getString(R.string.line7);
                break;
            case 7:
                lineName = AppManager.getString(R.string.line8);
                break;
            case 8:
                lineName = AppManager.getString(R.string.line9);
                break;
            default:
                break;
        }
        return lineName;
    }

    /**
     * Only the number of addresses matters, not their contents. For three servers and selectIndex
     * 1, the entries are 0, 1 and 2, and only entry 1 is selected. If selectIndex is out of range,
     * no entry is selected, and a null list throws when the loop starts.
     */
    public static List<SwitchLineModule> convertToSwitchLine(List<AddrModule> serverlist, int selectIndex) {
        List<SwitchLineModule> switchLineModuleList = new ArrayList<>();
        int index = 0;
        for (AddrModule item : serverlist) {
            SwitchLineModule switchLine = new SwitchLineModule();
            switchLine.setIndex(index);
            switchLine.setLineName(getLineName(index));
            if(selectIndex==index){
                switchLine.setSelect(true);
            }else{
                switchLine.setSelect(false);
            }
            switchLineModuleList.add(switchLine);
            index++;
        }
        return switchLineModuleList ;
    }
}
