/*
 * Holds a game role's server and role details as plain strings; every field starts as an empty
 * string rather than null, so a getter called before its setter returns "".
 */
package com.galtenix.sdk.bean;

/**
 * 游戏角色信息
 */
public class UserRoleData    //角色信息
{
    private String mServerId = ""; //区服ID
    private String mServerName = ""; //区服名称
    private String mRoleId = ""; //角色ID
    private String mRoleName = ""; //角色名称
    /**
     * Kept as a string, so a level such as 25 is stored and returned as "25", with no numeric
     * check.
     */
    private String mRoleLevel = ""; //角色等级

    public String getServerId()
    {
        return mServerId;
    }

    public void setServerId(String serverId)
    {
        mServerId = serverId;
    }

    public String getServerName()
    {
        return mServerName;
    }

    public void setServerName(String serverName)
    {
        mServerName = serverName;
    }

    public String getRoleId()
    {
        return mRoleId;
    }

    public void setRoleId(String roleId)
    {
        mRoleId = roleId;
    }

    public String getRoleName()
    {
        return mRoleName;
    }

    public void setRoleName(String roleName)
    {
        mRoleName = roleName;
    }

    public String getRoleLevel()
    {
        return mRoleLevel;
    }

    public void setRoleLevel(String roleLevel)
    {
        mRoleLevel = roleLevel;
    }
}
