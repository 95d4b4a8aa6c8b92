/*
 * Keeps the signed-in user's profile, app settings, babies and several selection fields in one
 * static instance reached through getInstance. setInstance fills the profile from a stored map and
 * userInfoHashMap writes it back. Babies are kept by name through updateBaby, getIBaby and
 * deleteIBaby, while babiesCounter changes only through its increment and decrement calls.
 * clearInstance drops the object, so the next getInstance builds a new one with default settings
 * and no babies.
 */
package org.galmevel.babyhome.model;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class User extends Application {

    /**
     * Created lazily by getInstance and reset by clearInstance; no lock guards either step.
     */
    private static User instance = null;
    private String userId;
    private String name;
    private String role;
    private String email;
    private String city;
    private String cellphone;
    private Map<String, Object> appSettings;
    private int babiesCounter;
    /**
     * Keyed by baby name, so two babies with the same name share one entry.
     */
    private Map<String, Baby> babies;
    private String babySel;
    private String vaccineSel;
    /**
     * Both arrays stay null until their setters run, and their getters return null before then.
     */
    Map<String, float[]> wflArraysBoys;
    Map<String, float[]> wflArraysGirls;
    private int foodGroupSel;
    private int foodTipsSel;
    private boolean fromBabyMenu;

    /**
     * Default settings are a reminder hour of 8AM and the sound-and-vibration mode; the counter
     * starts at zero and the selection fields are reset.
     */
    public User(){
        appSettings = new HashMap<>();
        appSettings.put("Hora", "8AM");
        appSettings.put("Modo", "Sonido y Vibración");

        babiesCounter = 0;
        babies = new HashMap<>();
        wflArraysBoys = null;
        wflArraysGirls = null;
        foodGroupSel = 0;
        foodTipsSel = 0;
        fromBabyMenu = false;
    }

    /**
     * Returns the same object on every call until clearInstance runs.
     */
    public static User getInstance(){
        if(instance == null) {
            instance = new User();
        }
        return instance;
    }

    /** Forgets the signed-in user, so the next getInstance starts from a fresh one. */
    public static void clearInstance(){
        instance = null;
    }

    /**
     * Fills only the profile fields and the counter; babies, settings and selections keep their
     * current values. ContadorBebes must be present and hold a Long.
     */
    public void setInstance(Map<String, Object> userMap){
        userId = (String) userMap.get("Id");
        name = (String) userMap.get("Nombre");
        role = (String) userMap.get("Rol");
        email = (String) userMap.get("Email");
        city = (String) userMap.get("Ciudad");
        cellphone = (String) userMap.get("Celular");
        babiesCounter = ((Long) userMap.get("ContadorBebes")).intValue();
    }

    public Map<String, Object> userInfoHashMap(){
        Map<String, Object> user = new HashMap<>();
        user.put("Id", userId);
        user.put("Nombre", name);
        user.put("Rol", role);
        user.put("Email", email);
        user.put("Ciudad", city);
        user.put("Celular", cellphone);
        // Stored as an int, while setInstance expects a Long when reading it back.
        user.put("ContadorBebes", babiesCounter);

        return user;
    }

    /**
     * A baby with the same name replaces the existing entry; renaming a baby and calling this
     * again leaves the old entry under its old name.
     */
    public void updateBaby(Baby baby){
        babies.put(baby.getName(), baby);
    }

    /**
     * Returns null when no baby has that name.
     */
    public Baby getIBaby(String babyName) {
        return babies.get(babyName);
    }

    public void deleteIBaby(String babyName) {
        babies.remove(babyName);
    }

    public String getUid() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getEmail() {
        return email;
    }

    public String getCity() {
        return city;
    }

    public String getCellphone() {
        return cellphone;
    }

    public Map<String, Object> getAppSettings() {
        return appSettings;
    }

    public int getBabiesCounter() {
        return babiesCounter;
    }

    public Map<String, float[]> getWflArraysBoys() {
        return wflArraysBoys;
    }

    public Map<String, float[]> getWflArraysGirls() {
        return wflArraysGirls;
    }

    public Map<String, Baby> getBabies() {
        return babies;
    }

    public String getBabySel() {
        return babySel;
    }

    public String getVaccineSel() {
        return vaccineSel;
    }

    public int getFoodGroupSel() {
        return foodGroupSel;
    }

    public int getFoodTipsSel() {
        return foodTipsSel;
    }

    public boolean isFromBabyMenu() {
        return fromBabyMenu;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setAppSettings(Map<String, Object> appSettings) {
        this.appSettings = appSettings;
    }

    /**
     * Nothing ties this counter to the size of babies; each call adds exactly one.
     */
    public void incBabiesCounter() {
        babiesCounter++;
    }

    /**
     * There is no lower bound, so repeated calls can take the counter below zero.
     */
    public void decBabiesCounter() {
        babiesCounter--;
    }

    public void setWflArraysBoys(Map<String, float[]> wflArraysBoys) {
        this.wflArraysBoys = wflArraysBoys;
    }

    public void setWflArraysGirls(Map<String, float[]> wflArraysGirls) {
        this.wflArraysGirls = wflArraysGirls;
    }

    public void setBabySel(String babySel) {
        this.babySel = babySel;
    }

    public void setVaccineSel(String vaccineSel) {
        this.vaccineSel = vaccineSel;
    }

    public void setFoodGroupSel(int foodGroupSel) {
        this.foodGroupSel = foodGroupSel;
    }

    public void setFoodTipsSel(int foodTipSel) {
        this.foodTipsSel = foodTipSel;
    }

    public void setFromBabyMenu(boolean fromBabyMenu) {
        this.fromBabyMenu = fromBabyMenu;
    }
}
