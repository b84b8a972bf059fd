/*
 * Application subclass that holds process-wide state shared between screens through plain getters
 * and setters without synchronization. This includes server base URLs, the session id, the
 * selected major and subject ids and their lists, screen size, user info, the last answered paper
 * and several type strings. Other code reads the upload base URL and writes the session id here,
 * for example when a content response is handled.
 */
package com.belvivia.exercisea.utils;

import android.app.Application;

import com.belvivia.exercisea.model.AnswerRecord;
import com.belvivia.exercisea.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class MyApplication extends Application {
     private Boolean loggedIn = false;

    /**
     * Both URLs read the same system property with the same default, and neither has a setter, so
     * they are always equal.
     */
    private String baseUrl =System.getProperty("exercisea.baseUrl", "http://203.0.113.10:8080/");
    private String uploadBaseUrl = System.getProperty("exercisea.baseUrl", "http://203.0.113.10:8080/");
    private String versionName = "1.0";
    /**
     * Returned directly by getDataMap, so callers share and mutate this one map.
     */
    private HashMap dataMap =new HashMap();
    private String appName = "示例题库";
    /**
     * Empty until a response supplies a session id through setSessionId.
     */
    private String sessionId="";
    private String majorId=""; //专业ID
    private String kemuId="";  //科目ID
    /**
     * Fixed at 99; no setter is shown.
     */
    private Integer countdownSeconds =99;
    /**
     * Both screen dimensions stay 0 until set.
     */
    private Integer screenWidth = 0; //屏幕宽度
    private Integer screenHeight = 0;  //屏幕高度
    //专业列表和科目列表
    private ArrayList majorList;
    private ArrayList kemuList;

    private String collectType;
    private String noteType;
    private String jiucuoType;
    /**
     * Null until setLastPaper is called.
     */
    private AnswerRecord lastPaper;

    private String courseId;
    private UserInfo userInfo;
    private boolean nightMode = false;
    public boolean isNightMode(){
        return this.nightMode;
    }
    public Integer getScreenWidth(){
        return this.screenWidth;
    }

    public void setUserInfo(UserInfo userInfo){
        this.userInfo = userInfo;
    }
    public void setLastPaper(AnswerRecord lastPaper){
        this.lastPaper = lastPaper;
    }
    /**
     * Boxed Boolean, so passing null makes getLoggedIn return null.
     */
    public void setLoggedIn(Boolean loggedIn){
        this.loggedIn = loggedIn;
    }
    public void setScreenWidth(Integer screenWidth){
        this.screenWidth = screenWidth;
    }
    public void setMajorId(String majorId){
        this.majorId = majorId;
    }
    public void setMajorList(ArrayList majorList){
        this.majorList = majorList;
    }
    public Integer getScreenHeight(){
        return this.screenHeight;
    }
    public void setKemuList(ArrayList kemuList){
        this.kemuList = kemuList;
    }
    public void setScreenHeight(Integer screenHeight){
        this.screenHeight = screenHeight;
    }
    public void setKemuId(String kemuId){
        this.kemuId = kemuId;
    }

    public Integer getCountdownSeconds(){
        return this.countdownSeconds;
    }
    public void setJiucuoType(String jiucuoType){
        this.jiucuoType = jiucuoType;
    }
    public String getMajorId(){
        return this.majorId;
    }
    public void setNoteType(String noteType){
        this.noteType = noteType;
    }
    public String getKemuId(){
        return this.kemuId;
    }
    public void setCollectType(String collectType){
        this.collectType = collectType;
    }
    public String getAppName(){
        return this.appName;
    }
    public void setSessionId(String sessionId){
        this.sessionId = sessionId;
    }
    public String getCourseId(){
        return this.courseId;
    }
    public String getVersionName(){
        return this.versionName;
    }
    public HashMap getDataMap(){
        return this.dataMap;
    }
    public AnswerRecord getLastPaper(){
        return this.lastPaper;
    }
    public String getJiucuoType(){
          return this.jiucuoType;
    }
    public String getNoteType(){
        return this.noteType;
    }
    public String getCollectType(){
        return this.collectType;
    }
    public String getUploadBaseUrl(){
        return this.uploadBaseUrl;
    }
    public ArrayList getMajorList(){
       return this.majorList;
    }
    public ArrayList getKemuList(){
        return this.kemuList;
    }
    public  String getSessionId(){
        return this.sessionId;
    }

    public String getBaseUrl(){
        return this.baseUrl;
    }
    public Boolean getLoggedIn(){
        return this.loggedIn;
    }
    public UserInfo getUserInfo(){
        return this.userInfo;
    }



}
