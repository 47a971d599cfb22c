/*
 * Remembers up to five login accounts with their passwords in CacheUtil under the keys account1..5
 * and passwd1..5, where an empty string marks a free slot. The readers skip empty slots and return
 * compacted lists, while saveAccountList fills slots from the front and rewrites them in order, so
 * list index i stays matched to slot i+1. Once five are stored, saving a new account drops the
 * oldest pair and shifts the rest down.
 */
package com.sydevio.carmanager.model;

import com.sydevio.carmanager.utils.CacheUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserModel {
    /**
     * 获得记录的账号列表
     * !!!次方法假设每个账号都是与一个密码匹配，如果有账号找不到密码的情况，后果自负
     */
    public static List<String> getAccountList() {
        // Each slot is read twice, once to test and once to add; results come in slot order, which
        // for new accounts is the order they were first saved.
        List<String> list = new ArrayList<>();

        if(!CacheUtil.getString("account1","").equals("")) {
            list.add(CacheUtil.getString("account1",""));
        }
        if(!CacheUtil.getString("account2","").equals("")) {
            list.add(CacheUtil.getString("account2",""));
        }
        if(!CacheUtil.getString("account3","").equals("")) {
            list.add(CacheUtil.getString("account3",""));
        }
        if(!CacheUtil.getString("account4","").equals("")) {
            list.add(CacheUtil.getString("account4",""));
        }
        if(!CacheUtil.getString("account5","").equals("")) {
            list.add(CacheUtil.getString("account5",""));
        }
        return list;
    }

    public static List<String> getPasswdList() {
        // Built exactly like getAccountList, so the password at index i belongs to the account at
        // index i only while each account and password pair is filled and cleared together.
        List<String> list = new ArrayList<>();

        if(!CacheUtil.getString("passwd1","").equals("")) {
            list.add(CacheUtil.getString("passwd1",""));
        }
        if(!CacheUtil.getString("passwd2","").equals("")) {
            list.add(CacheUtil.getString("passwd2",""));
        }
        if(!CacheUtil.getString("passwd3","").equals("")) {
            list.add(CacheUtil.getString("passwd3",""));
        }
        if(!CacheUtil.getString("passwd4","").equals("")) {
            list.add(CacheUtil.getString("passwd4",""));
        }
        if(!CacheUtil.getString("passwd5","").equals("")) {
            list.add(CacheUtil.getString("passwd5",""));
        }

        return list;
    }

    public static void saveAccountList(String account,String passwd) {
        List<String> accountKeys = Arrays.asList("account1","account2","account3","account4","account5");
        List<String> passwdKeys = Arrays.asList("passwd1","passwd2","passwd3","passwd4","passwd5");
        List<String> accountList = getAccountList();

        //若记录的账号已存在,则修改记录以及密码
        for(int i = 0;i < accountList.size();i++) {
            // Index i of the compacted list is used as the slot number, which holds because slots
            // stay filled from slot 1 without gaps; the account keeps its place and only its
            // password changes.
            if(accountList.get(i).equals(account)) {
                CacheUtil.putString(accountKeys.get(i),account);
                CacheUtil.putString(passwdKeys.get(i),passwd);
                return;
            }
        }

        //若账号不存在,则添加新账号,若记录已达五个则移除最早的记录
        if(accountList.size()  < 5) {
            // With no gaps, the count is also the 0-based index of the first free slot, e.g. three
            // saved accounts put the new pair in account4 and passwd4.
            int position = getAccountCount();

            CacheUtil.putString(accountKeys.get(position),account);
            CacheUtil.putString(passwdKeys.get(position),passwd);
        } else {
            // With five saved, say A to E, A and its password are removed, the new account F is
            // appended, every slot is cleared, and B to F are written back into slots 1 to 5.
            List<String> passwdList = getPasswdList();
            accountList.remove(0);
            passwdList.remove(0);
            accountList.add(account);
            passwdList.add(passwd);

            clearAllAcount();

            for(int i = 0;i < accountList.size();i++) {
                CacheUtil.putString(accountKeys.get(i),accountList.get(i));
                CacheUtil.putString(passwdKeys.get(i),passwdList.get(i));
            }
        }
    }

    /**
     * 记录账号的个数
     */
    public static int getAccountCount() {
        return getAccountList().size();
    }

    /**
     * 清空所有的账号记录和密码记录
     */
    public static void clearAllAcount() {
        // Writes an empty string to every slot, which the readers treat as absent, so both lists
        // come back empty afterwards.
        List<String> accountKeys = Arrays.asList("account1","account2","account3","account4","account5");
        List<String> passwdKeys = Arrays.asList("passwd1","passwd2","passwd3","passwd4","passwd5");

        for(int i = 0;i < accountKeys.size();i++) {
            CacheUtil.putString(accountKeys.get(i),"");
            CacheUtil.putString(passwdKeys.get(i),"");
        }
    }
}
