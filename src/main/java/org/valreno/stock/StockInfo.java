/*
 * Sorts a security code by prefix into a market type and, from that type, fixes the trading
 * schedule used to count session minutes. The constructor runs the prefix tests once and stores
 * the type, a six-entry session table, open and close times and a total of 241. getTradedMinutes
 * then reads that table against the current clock. The static prefix tests also back the label,
 * prefix and is* methods, so changing one rule changes all of them.
 */
package org.valreno.stock;

import java.io.Serializable;
import java.util.Calendar;

import org.valreno.util.DateUtil;

/*
 * 股票信息
 */
public final class StockInfo implements Serializable{

	private int tradingMinutes=0;
	private String openTime="";
	private String closeTime="";
	private String stockCode="";
	private String stockName="";
	private int marketType=0;
	private boolean isAdded=false;
	/**
	 * Six "HH:mm" entries. getTradedMinutes reads index 0 as auction open, 2 and 3 as morning open
	 * and close, and 4 and 5 as afternoon open and close; it never reads index 1.
	 */
	private String[] sessionTimes;
	
	/**
	 * A code must be non-null and at least four characters long, because isAShareCode cuts four;
	 * an index code or one starting with SF is exempt. Matches give 1 for index, 2 for futures and
	 * 3 for A-share or fund. No match keeps -1 and takes the default schedule.
	 */
	public StockInfo(String code,String name){
		this.stockCode=code;
		this.stockName=name;
		int type=-1;
		if(isIndexCode(code)){
			type=1;
		}else if(isFuturesCode(code)){
			type=2;
		}else if(isAShareCode(code)||isFundCode(code)){
			type=3;
		}
		this.marketType=type;
		switch(marketType){
		case 1:	
			this.tradingMinutes=241;
			this.sessionTimes=new String[]{"09:15","09:25","09:30","11:30","13:00","15:00"};
			this.openTime="09:30";
			this.closeTime="15:00";	
			break;
		case 2:
			this.tradingMinutes=241;
			// Futures list 09:30 twice and store a closeTime of 15:30, but the table ends at
			// 15:00, so getTradedMinutes stops counting at 15:00 for them too.
			this.sessionTimes=new String[]{"09:25","09:30","09:30","11:30","13:00","15:00"};
			this.openTime="09:30";
			this.closeTime="15:30";
			break;
		case 3:
			this.tradingMinutes=241;
			this.sessionTimes=new String[]{"09:15","09:25","09:30","11:30","13:00","15:00"};
			this.openTime="09:30";
			this.closeTime="15:00";
			break;
		default:
			this.tradingMinutes=241;
			this.sessionTimes=new String[]{"09:15","09:25","09:30","11:30","13:00","15:00"};
			this.openTime="09:30";
			this.closeTime="15:00";
			break;
		}
	}

	/**
	 * SH78 or SH60 gives 沪A. Otherwise SZ000, SZ002, SZ300 or SZ001 gives 深A, then a fund code
	 * gives 基金, else an empty string. Both substrings are cut before any test, so codes shorter
	 * than five characters throw.
	 */
	public static String getMarketLabel(String stockcode) {
		String isSZ = isFundCode(stockcode)?"基金":"";
		String sz = stockcode.substring(0, 5);
		String szLabel = sz.equalsIgnoreCase("SZ000") 
				|| sz.equalsIgnoreCase("SZ002") 
				|| sz.equalsIgnoreCase("SZ300") 
				|| sz.equalsIgnoreCase("SZ001") ? "深A"	: isSZ;
		String sh = stockcode.substring(0, 4);
		String label = sh.equalsIgnoreCase("SH78")
				|| sh.equalsIgnoreCase("SH60")  ? "沪A" : szLabel;
		return label;
	}
	
	public static boolean isIndexCode(String code) {
		return code.startsWith("SH000") || code.startsWith("SZ399");
	}
	/**
	 * SFIF gives 1 and SFTF gives 3, and a fund code forces 3. Every other code, futures or not,
	 * gives 2.
	 */
	public static int getFuturesType(String code) {
		int type = code.startsWith("SFIF") ? 1 : 2;
		type = code.startsWith("SFTF") ? 3 : type;
		if (isFundCode(code)) {
			type = 3;
		}
		return type;
	}
	
	private static boolean isAShareCode(String code){
		String sz = code.substring(0, 4);
		return sz.equalsIgnoreCase("SZ00") 
				|| sz.equalsIgnoreCase("SZ30") 
				|| code.substring(0, 3).equalsIgnoreCase("SH6");
	}
	private static boolean isFuturesCode(String code){
		return code.substring(0, 2).equalsIgnoreCase("SF");
	}
	private static boolean isFundCode(String code){
		return code.startsWith("SH50") || code.startsWith("SH51")
				|| code.startsWith("SH52") || code.startsWith("SZ15")
				|| code.startsWith("SZ16") || code.startsWith("SZ18");
	}
	
	
	/**
	 * Type 0 returns the stored total and type 1 counts against the current clock. Any other type,
	 * or type 1 for a code of type -1, gives 0.
	 */
	public final  int getTradedMinutes(int type){
		int count=0;
		if(type==0){
			count=this.tradingMinutes;
		}
		if(type==1){
			
			Calendar cal = Calendar.getInstance();
			int currentHour=cal.get(Calendar.HOUR_OF_DAY);
			int currentMinute=cal.get(Calendar.MINUTE);
			String timestamp=DateUtil.getNowTimestamp();
			// Characters 8 to 11 of the yyyyMMddHHmmss timestamp are HHmm, so 10:05 becomes 1005.
			// Session strings lose their colon the same way ("09:30" becomes 930), so plain
			// integer comparison keeps clock order.
			int now = Integer.valueOf(timestamp.substring(8, 12));
			
			if(this.marketType==1||this.marketType==2||this.marketType==3){
				String openauctionTimeStr=this.sessionTimes[0];
				String[] auctionOpenTime=openauctionTimeStr.split(":",-1);
				int auctionOpenHour=Integer.valueOf(auctionOpenTime[0]).intValue();
				int auctionOpenMinute=Integer.valueOf(auctionOpenTime[1]).intValue();
				int auctionOpenTimeInt=Integer.valueOf(openauctionTimeStr.replace(":", ""));
				
				String morningOpenTimeStr=this.sessionTimes[2];
				String[] morningOpenTime=morningOpenTimeStr.split(":",-1);
				int morningOpenHour=Integer.valueOf(morningOpenTime[0]).intValue();
				int morningOpenMinute=Integer.valueOf(morningOpenTime[1]).intValue();
				int morningOpenTimeInt=Integer.valueOf(morningOpenTimeStr.replace(":", ""));
				
				
				String afternoonOpenTimeStr=this.sessionTimes[4];
				String[] afternoonOpenTime=afternoonOpenTimeStr.split(":",-1);
				int afternoonOpenHour=Integer.valueOf(afternoonOpenTime[0]).intValue();
				int afternoonOpenMinute=Integer.valueOf(afternoonOpenTime[1]).intValue();
				int afternoonOpenTimeInt=Integer.valueOf(afternoonOpenTimeStr.replace(":", ""));
				
				String morningCloseTimeStr=this.sessionTimes[3];
				String[] morningCloseTime=morningCloseTimeStr.split(":",-1);
				int morningCloseHour=Integer.valueOf(morningCloseTime[0]).intValue();
				int morningCloseMinute=Integer.valueOf(morningCloseTime[1]).intValue();
				int morningCloseTimeInt=Integer.valueOf(morningCloseTimeStr.replace(":", ""));
				
				
				String closeauctionTimeStr=this.sessionTimes[5];
				String[] auctionCloseTime=closeauctionTimeStr.split(":",-1);
				int auctionCloseHour=Integer.valueOf(auctionCloseTime[0]).intValue();
				int auctionCloseMinute=Integer.valueOf(auctionCloseTime[1]).intValue();
				int auctionCloseTimeInt=Integer.valueOf(closeauctionTimeStr.replace(":", ""));
				
								
				
				// Before auction open the full total is reported; from auction open until morning
				// open the count is 0.
				if(now<auctionOpenTimeInt){
					count=this.tradingMinutes;
				}
				if(now>=auctionOpenTimeInt && now<morningOpenTimeInt){
					count=0;
				}
				
	
				// For type 3, at 10:05 the count is (10-9)*60+(5-30)=35. Through the lunch gap it
				// holds at 120, and at 14:10 it is 120+(10-0)+(14-13)*60=190. At 15:00 it reaches
				// 240, and only after 15:00 does it become 241.
				if(now>=morningOpenTimeInt){
					if(now <= morningCloseTimeInt){
						count=((currentHour-morningOpenHour)*60+(currentMinute-morningOpenMinute));
					}
					if(now > morningCloseTimeInt && now<afternoonOpenTimeInt){
						count=((morningCloseHour-morningOpenHour)*60+(morningCloseMinute-morningOpenMinute));
					}
					if(now >= afternoonOpenTimeInt && now <= auctionCloseTimeInt){
						count=((morningCloseHour-morningOpenHour)*60+(morningCloseMinute-morningOpenMinute))
								+((currentMinute-afternoonOpenMinute)+(currentHour-afternoonOpenHour)*60);
					}
					if(now > auctionCloseTimeInt){
						count=tradingMinutes;
					}
				}
				
			}
			
		}
		return count;
	}
	
	/**
	 * The ifs do not chain, so a later match overrides an earlier one: futures beats fund, and
	 * fund beats index or A-share. A code matching none gives an empty string.
	 */
	public final String getExchangePrefix(){
		String result="";
		if(isAShareCode(this.stockCode)){
			result= "HS";
		}
		if(isIndexCode(this.stockCode)){
			result= "HS";
		}
		if(isFundCode(this.stockCode)){
			result= "JJ";
		}
		if(isFuturesCode(this.stockCode)){
			result= "SF";
		}
		return result;
	}
	
	public final int getTotalTradingMinutes(){
    	return this.getTradedMinutes(0);
    }
	
	public final int getMarketType() {
		return this.marketType;
	}
	
	public final String getOpenTime() {
		return this.openTime;
	}

	public final String getCloseTime() {
		return this.closeTime;
	}

	public final String getStockName() {
		return this.stockName;
	}
	
	public final String getStockCode() {
    	return this.stockCode;
    }
	
	public final boolean isFund() {
		return isFundCode(this.stockCode);
	}
	
	public final boolean isFutures() {
		return isFuturesCode(this.stockCode);
	}
	
	public final int getFuturesType() {
		return getFuturesType(this.stockCode);
	}
	
	/**
	 * Returns the stored array itself, so a caller's writes change what getTradedMinutes reads.
	 */
	public final String[] getSessionTimes() {
		return this.sessionTimes;
	}
	
	@Override
	public final String toString(){
		return "STOCK[StockName: "+this.stockName+", stockCode: "+this.stockCode+", MarketType: "+this.marketType+", IsAdded"+this.isAdded+"]";
	}
}
