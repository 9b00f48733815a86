/*
 * Carries the outcome of a check: an int result, the isTrier flag, overTime, validDate and an
 * optional VarCodeList. The fields are filled through setters, and toJson then turns them into a
 * JSON string by appending text.
 */
package org.valreno.data;

import java.io.Serializable;
import java.util.ArrayList;

public final class CheckReply  implements Serializable
{
	private String validDate;
	private boolean isTrier;
	private String overTime;
	private int checkResult;
	private VarCodeList varCodeList=null;

	
	public final String getOverTime()
	{
		return this.overTime;
	}
	
	public final void setCheckResult(int checkResult)
	{
		this.checkResult = checkResult;
	}
	

	public final void setOverTime(String overTime)
	{
		this.overTime = overTime;
	}
	
	public final void setVarCodeList(VarCodeList varCodeList)
	{
		this.varCodeList = varCodeList;
	}
	public final void setTrier(boolean isTrier)
	{
		this.isTrier = isTrier;
	}
	
	public final void setValidDate(String validDate)
	{
		this.validDate = validDate;
	}
	
	public final boolean isTrier()
	{
		return this.isTrier;
	}
	
	public final String getValidDate()
	{
		return this.validDate;
	}
	
	public final int getCheckResult()
	{
		return this.checkResult;
	}

	public final VarCodeList getVarCodeList()
	{
		return this.varCodeList;
	}
	
	/**
	 * checkResult and isTrier are written as bare JSON values. overTime and validDate are wrapped
	 * in quotes, so a null shows up as "null". varCodeList becomes a nested object keyed by list
	 * index.
	 */
	public final String toJson()
	{
		StringBuffer json=new StringBuffer();
		json.append("{");
		json.append("\"checkResult\":").append(checkResult).append(",");
		json.append("\"isTrier\":").append(this.isTrier).append(",");
		json.append("\"overTime\":\"").append(this.overTime).append("\",");
		json.append("\"validDate\":\"").append(this.validDate).append("\",");
		json.append("\"varCodeList\":{");
		// A null varCodeList or a null codes list still produces an empty nested object, so the
		// output ends in "{}}".
		if(this.varCodeList!=null)
		{
			ArrayList codes=this.varCodeList.getCodes();
			if(codes!=null)
			{
				for(int i=0;i<codes.size();i++)
				{
					// A comma goes before every element except the first, so the codes [A, B]
					// become {"0":"A","1":"B"}.
					if(i!=0)json.append(",");
					// Each entry is cast to String, so a list holding any other type throws
					// ClassCastException here.
					json.append("\"").append(i).append("\":").append("\""+(String)codes.get(i)+"\"");
				}
			}
		}
		json.append("}}");
		return json.toString();
	}
}
