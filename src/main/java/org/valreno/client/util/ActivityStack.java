/*
 * A static stack of ActivityInfo entries used for back navigation: callers push an entry per
 * screen and call pop to find the screen to return to. pop does not just return the top entry; it
 * drops the top and, depending on that entry's action id, keeps dropping entries until it reaches
 * a suitable earlier one. All state lives in the static stack, which starts null, so push or
 * getInstance must run before get, clear, isEmpty, size or pop.
 */
package org.valreno.client.util;

import java.util.Stack;

import org.valreno.client.config.PrefKeys;
import org.valreno.client.model.ActivityInfo;

public final class ActivityStack
{
	private static Stack stack = null;
	private static ActivityStack instance = null;
	/**
	 * Replaces the static stack, so the first getInstance call discards anything pushed before it.
	 */
	private ActivityStack()
	{
		stack = new Stack(); 
	}
	
	public static ActivityInfo get(int index)
	{
		return (ActivityInfo)stack.get(index);
	}
	
	public static void clear()
	{
		stack.clear();
	}
	
	public static void push(ActivityInfo activityInfo)
	{
		if(stack == null)
		{
			stack = new Stack(); 
		}
		stack.add(activityInfo);
	}
	
	public static ActivityStack getInstance()
	{
		if(instance == null)
		{
			instance = new ActivityStack();
		}
		return instance;
	}
	
	public static boolean isEmpty()
	{
		return stack.empty();
	}
	
	public static int size()
	{
		return stack.size();
	}
	
	public static ActivityInfo pop()
	{
		ActivityInfo ai = null;
		if(stack.empty())
		{
			System.out.println("0000000  activityStack.empty()");
			return null;
		}
		
		//得到堆栈中的数据
		ai = (ActivityInfo)stack.pop();
		if(ai == null)
			return null;
		/*
		 * 如果当前目录不是主根目录，一直返回到根目录
		 */
		String actionId = ai.getActionId();
		// For these ids, unwinds until an entry whose id is hsAgCode, hsFundCode or futuresCode,
		// and returns that entry already removed from the stack; returns null if the stack empties
		// first.
		if(actionId.equals(PrefKeys.hsIndexCode) || actionId.equals(PrefKeys.hsBgCode) || 
				actionId.equals(PrefKeys.hsDataCode) || actionId.equals(PrefKeys.hsGpcCode) ||
				actionId.equals(PrefKeys.hsZxCode) || actionId.equals(PrefKeys.fundFeatureListCode) ||
				actionId.equals(PrefKeys.futuresQuoteCode))
		{
			while(!(ai.getActionId().equals(PrefKeys.hsAgCode) || ai.getActionId().equals(PrefKeys.hsFundCode) 
					|| ai.getActionId().equals(PrefKeys.futuresCode)))
			{
				if(stack.empty())
					return null;
				//平级间的返回，直接返回到根目录
				ai = (ActivityInfo)stack.pop();
			}
			return ai;
		}
		else if(actionId.equals(PrefKeys.hxFyCode) || actionId.equals(PrefKeys.hedgeTypeCode) ||
				actionId.equals(PrefKeys.stockFinanceCode) || actionId.equals(PrefKeys.exRightsDateCode) ||
				actionId.equals(PrefKeys.stockQsCode))
		{
			// Unwinds past the whole run of related entries, a set that also includes alert
			// settings and special-stock entries, and returns the first entry outside it.
			while(ai.getActionId().equals(PrefKeys.hxFyCode)|| ai.getActionId().equals(PrefKeys.hedgeTypeCode) ||
					ai.getActionId().equals(PrefKeys.stockFinanceCode) || ai.getActionId().equals(PrefKeys.exRightsDateCode) ||
					ai.getActionId().equals(PrefKeys.alertSettingsCode) ||
					ai.getActionId().equals(PrefKeys.stockQsCode) ||
					ai.getActionId().equals(PrefKeys.stockSpecialCode))
			{
				if(stack.empty())
					return null;
				ai = (ActivityInfo)stack.pop();
			}
			return ai;
		}
		else if(actionId.equals(PrefKeys.alertSettingsCode))
		{
			while(ai.getActionId().equals(PrefKeys.alertSettingsCode))
			{
				if(stack.empty())
					return null;
				ai = (ActivityInfo)stack.pop();
			}
			return ai;
		}
		
		//得到事先备份好的上一个跳转参数
		if(!stack.empty())
			ai = (ActivityInfo)stack.pop();
		else
			ai = null;
		
		// For any other id, the top entry is dropped and the entry below it is popped and
		// returned, or null if there is none.
		return ai;
	}
}
