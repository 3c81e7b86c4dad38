/*
 * Holds the game's role data for reporting: plain fields with getters and setters and no checks,
 * passed through CHPlatform.setRoleInfo to both DataManager and the user plugin.
 */
package com.ixdevel.mwsdk;

public class UserExtraData {

    /**
     * 创建角色时上传角色
     */
    public static final int TYPE_CREATE_ROLE = 1;
    /**
     * 进入游戏时上传角色信息
     */
    public static final int TYPE_ENTER_GAME = 2;
    /**
     * 角色等级升级时上传角色信息
     */
    public static final int TYPE_LEVEL_UPDATE = 3;

    /**
     * Meant to hold one of the TYPE_ constants above; it stays 0 if the setter is never called,
     * which matches none of them.
     */
    private int dataType;
    private String roleCreateTime;
    private String partyId;
    private String gameRoleGender;
    private String partyRoleId;
    private String gameRolePower;
    private String partyName;
    private String serverName;
    private String partyRoleName;
    private String serverID;
    private String gameBalance;
    private String vipLevel;
    /**
     * moneyNum is stored as an int, while the other amount and level fields are strings; setters
     * accept any value, including null, unchanged.
     */
    private int moneyNum;
    private String roleName;
    private String roleLevel;
    private String roleID;
    private String professionId;
    private String profession;
    /**
     * The friend list is a single string; no format is enforced here.
     */
    private String friendlist;

    public int getDataType() {
        return dataType;
    }

    public String getFriendlist() {
        return friendlist;
    }

    public String getGameBalance() {
        return gameBalance;
    }

    public String getGameRoleGender() {
        return gameRoleGender;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * No range check is done, so a value outside 1 to 3 is kept as given.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    /**
     * The role id is stored as a string, so leading zeros or non-numeric ids are kept exactly as
     * passed in.
     */
    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Only the data type appears in the text, so logging this object shows none of the role,
     * server or party fields.
     */
    @Override
    public String toString() {
        return "UserExtraData: type_" + dataType;
    }
}
