/*
 * Describes the player's role at one game event as a mutable bean. dataType selects the event, and
 * the string fields name the role, server and game. IDs and levels are held as text, so "12" is
 * stored rather than 12, and nothing checks that dataType lies within 1 to 5.
 */
package com.ys.sdk.bean;

/**
 * 游戏角色数据. dataType 1 choose server, 2 create role, 3 login, 4 role upgrade, 5 logout.
 */
public class YSMixUserGameData {
    /**
     * While unset, dataType is 0, which matches none of the five listed events.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * This level is text, so parse it before comparing: as strings, "9" sorts after "12".
     */
    private String roleLevel;
    private String serverID;
    private String serverName;
    private String gameName;
    private String gameVipLevel;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameVipLevel() {
        return gameVipLevel;
    }

    public void setGameVipLevel(String gameVipLevel) {
        this.gameVipLevel = gameVipLevel;
    }
}
