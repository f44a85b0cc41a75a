/*
 * Keeps a list of server addresses and a cursor into it for choosing which address to play from.
 * The list is filled either by parse from a JSON reply or one address at a time through addAddr,
 * and filterByIsp can thin it. getNextAddr then walks the list round-robin, while getCurAddr reads
 * the cursor position without moving it.
 */
package com.dramevel.koo_main.manager;

import com.alibaba.fastjson.JSON;
import com.dramevel.koo_main.module.AddrModule;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 两个作用：
 * 1.服务器地址列表存储
 * 2.当前播放的地址记录
 */
public class AddrListManager {
    private CopyOnWriteArrayList<AddrModule> serverlist;
    /**
     * Position of the next address to hand out. Both getters reset it to 0 when it falls outside
     * the list.
     */
    private int index = 0;

    /**
     * The address list in a server reply, or null when the reply does not parse to one.
     */
    public static AddrListManager parse(String info) {
        try {
            return JSON.parseObject(info, AddrListManager.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public CopyOnWriteArrayList<AddrModule> getServerlist() {
        return serverlist;
    }

    public  int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setServerlist(CopyOnWriteArrayList<AddrModule> list) {
        this.serverlist = list;
    }

    /**
     * Removes from the stored list itself every address whose isp appears in expIspArr, and
     * returns that same list. A null or empty expIspArr removes nothing. serverlist must already
     * be set.
     */
    public List<AddrModule> filterByIsp(int[] expIspArr){
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing from serverlist inside
        // this loop does not disturb the iteration.
        Iterator iter = this.serverlist.iterator();
        while (iter.hasNext()){
            AddrModule item = (AddrModule) iter.next();
            if (isExitArray(expIspArr,item.getIsp())){
                serverlist.remove(item);
            }
        }
        CopyOnWriteArrayList<AddrModule> cowList = new CopyOnWriteArrayList<>(this.serverlist);
        Iterator<AddrModule> cowIter = cowList.iterator();

        while (cowIter.hasNext()){
            AddrModule item = cowIter.next();
            if (isExitArray(expIspArr,item.getIsp())){
                cowList.remove(item);
            }
        }
        return serverlist;
    }

    public void addAddr(String ip, int port,int isp) {
        if(serverlist == null){
            serverlist = new CopyOnWriteArrayList<>();
        }
        AddrModule addrModule = new AddrModule();
        addrModule.setIp(ip);
        addrModule.setPort(port);
        addrModule.setIsp(isp);
        serverlist.add(addrModule);
    }

    public static boolean isExitArray(int[] arr,int isp){
        boolean flag = false;
        if((arr == null) || (arr.length == 0)){
            return flag;
        }
        for(int i = 0; i < arr.length; i++){
            int tmpIsp = arr[i];
            if(tmpIsp == isp){
                flag = true;break;
            }
        }
        return flag;
    }

    public AddrModule getNextAddr(){
        AddrModule result = null;
        if((serverlist == null)||(serverlist.size()==0)){
            return result;
        }
        // Wraps around. With three addresses, index 2 returns the third and leaves index at 3, so
        // the next call resets it to 0 and returns the first.
        if(index >= serverlist.size()){
            index = 0;
        }
        result = serverlist.get(index);
        index++;
        return result;
    }

    public AddrModule getCurAddr(){
        AddrModule result = null;
        if((serverlist == null)||(serverlist.size() ==0)){
            return result;
        }

        // After that wrap leaves index at 3, this resets it and returns the first address, which
        // is the one getNextAddr will hand out next.
        if(index < 0 || index >= serverlist.size()){
            index = 0;
        }
        result = serverlist.get(index);
        return result;
    }
}
