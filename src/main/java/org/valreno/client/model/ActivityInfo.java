/*
 * Bundles the activity class, action id and Intent given to the three-argument constructor and
 * returns them through getters; the no-argument constructor leaves all three null. Nothing here
 * assigns title, so toString prints "title=null".
 */
package org.valreno.client.model;

import android.content.Intent;

/**
 * 活动信息
 */
public final class ActivityInfo
{
	/** 活动标题 */
	private String title;

	private Class activityClass;

	private String actionId;
	
	private Intent intent;

	public ActivityInfo()
	{
	
	}

	public ActivityInfo(Class activityClass,String actionId, Intent intent)
	{
		this.activityClass = activityClass;
		this.actionId = actionId;		
		this.intent = intent;
	}

	public final Class getActivityClass()
	{
		return this.activityClass;
	}

	public final String getActionId()
	{
		return this.actionId;
	}
	
	public final Intent getIntent()
	{
		return this.intent;
	}

	@Override
	public final String toString()
	{
		return "\tThis is a activity's infomation : actiId=" + this.actionId
				+ "\t title=" + this.title;
	}
}
