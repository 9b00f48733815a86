/*
 * Turns JSON reply texts into model objects such as BaseQuote, PriceRecord, DailyQuote, Summary,
 * Holding and CheckReply. All parsing methods are static and share no state except the log tag.
 * All but parseRandom read an integer under PrefKeys.statusKey and build a result only when it is
 * 0, reading the payload mostly under PrefKeys.dataKey. Most list parsers return null at once when
 * the raw text contains "[null]". Exceptions are caught inside each method and printed, so callers
 * get null, a fallback number or a partly filled object, never a thrown error.
 */
package org.valreno.client.compute;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.model.ChartConfig;
import org.valreno.client.model.ItemCount;
import org.valreno.data.BaseQuote;
import org.valreno.data.CheckReply;
import org.valreno.data.DailyQuote;
import org.valreno.data.ExtendedQuote;
import org.valreno.data.Holding;
import org.valreno.data.Indicator;
import org.valreno.data.NamedCode;
import org.valreno.data.PriceRecord;
import org.valreno.data.StockIdentity;
import org.valreno.data.Summary;
import org.valreno.data.TargetPrice;
import org.valreno.data.TradeSignal;
import org.valreno.data.VarCodeList;
import org.valreno.util.DecimalUtil;

public final class JsonParser {
	/**
	 * Log tag for the Log.d calls in parseForecastByCodes and parseDetailedQuotes.
	 */
	private static String TAG = "AnalizeJSON";

	/**
	 * Reads the top-level "random" string without looking at the status key. Returns null when the
	 * text is not valid JSON or the key is missing.
	 */
	public static String parseRandom(String json) {
		String strRand = null;
		try {
			JSONObject obj = new JSONObject(json);
			strRand = obj.getString("random");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strRand;
	}
	public JsonParser(){
		
	}
	/**
	 * Builds one Summary per element of the data array, each read from the nested object under the
	 * season key, so every element must carry that key or the whole call returns null. Every
	 * Summary gets the top-level date as its name and the season as its code, and its count is the
	 * element's position. Fields A to F fill open, close, high, low, volume and amount in that
	 * order. An empty array gives an empty list.
	 */
	public static ArrayList parseForecast(String season, String json) {
		ArrayList result = null;
		try {
			// A "[null]" anywhere in the raw text, even inside a value, ends the call with null
			// before any JSON is parsed.
			if (json.indexOf("[null]") != -1) {
				return null;
			}
			// rlist is returned only on status 0; a non-zero status or an exception leaves result
			// null.
			ArrayList rlist = new ArrayList();
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);
			if (flag == 0) {
				String date = p.getString("date");
				JSONArray arr = p.getJSONArray(PrefKeys.dataKey);
				for (int j = 0; j < arr.length(); j++) {
					JSONObject o = (JSONObject) arr.get(j);
					o = o.getJSONObject(season);
					Summary s = new Summary();
					s.setCode(season);
					s.setName(date);
					s.setCount(j);
					s.setOpen((float) o.getDouble("A"));
					s.setClose((float) o.getDouble("B"));
					s.setHigh((float) o.getDouble("C"));
					s.setLow((float) o.getDouble("D"));
					s.setVolume((float) o.getDouble("E"));
					s.setAmount((float) o.getDouble("F"));

					rlist.add(s);
				}
				return rlist;
			} else {
				return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds BaseQuote rows, pairing data element j with the NamedCode at position j of seaNames.
	 * seaNames needs at least as many entries as the array, otherwise the index error is caught
	 * and null comes back. An element whose entry for that code is missing or JSON null adds no
	 * row, so the result can be shorter than the array, and later positions then no longer match
	 * seaNames.
	 */
	public static ArrayList parseQuoteList(String json, ArrayList seaNames) {
		ArrayList result = null;
		try {
			if (json.indexOf("[null]") != -1) {
				return null;
			}

			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);
			if (flag == 0) {
				JSONArray arr = p.getJSONArray(PrefKeys.dataKey);
				result = new ArrayList();
				for (int j = 0; j < (arr == null ? 0 : arr.length()); j++) {

					JSONObject temp = arr.getJSONObject(j);
					if (!temp.isNull(((NamedCode) seaNames.get(j)).getCode())) {
						temp = temp.getJSONObject(((NamedCode) seaNames.get(j))
								.getCode());
						// A code key holding an empty object still yields a row, unlike a null
						// entry, which is skipped.
						if (temp == null || temp.toString().equals("{}")) {
							// no quote data: fill a placeholder row
							BaseQuote s = new BaseQuote();
							s.setDate("");
							s.setName(((NamedCode) seaNames.get(j)).getName());
							s.setCode(((NamedCode) seaNames.get(j)).getCode());
							s.setLastDayPrice(0.f);
							s.setLastSettlePrice(0.f);
							s.setNewPrice(AppConfig.noValue);
							s.setMaxPrice(0.f);
							s.setMinPrice(0.f);
							s.setBeginPrice(0.f);
							s.setHighLimit(0.f);
							s.setLowLimit(0.f);
							s.setAmount(0.);
							s.setVolume(0.);
							result.add(s);
						} else {
							BaseQuote s = new BaseQuote();
							s.setDate(temp.getString("date"));
							s.setName(temp.getString("name"));
							s.setCode(temp.getString("code"));
							// Prices arrive as strings and go through Float.valueOf; one
							// non-numeric text throws, and the whole list comes back null.
							float prev = Float.valueOf(
									temp.getString("lastDayPrice"))
									.floatValue();
							s.setLastDayPrice(prev);
							// lastSettlePrice is filled from totalCounts; the reply has no
							// separate settle field read here.
							prev = Float.valueOf(temp.getString("totalCounts"))
									.floatValue();
							s.setLastSettlePrice(prev);
							float curr = Float
									.valueOf(temp.getString("newPrice"))
									.floatValue();
							s.setNewPrice(curr);
							prev = Float.valueOf(temp.getString("maxPrice"))
									.floatValue();
							s.setMaxPrice(prev);
							prev = Float.valueOf(temp.getString("minPrice"))
									.floatValue();
							s.setMinPrice(prev);
							prev = Float.valueOf(temp.getString("beginPrice"))
									.floatValue();
							s.setBeginPrice(prev);
							// highLimit holds DecimalUtil.subtractRounded of newPrice and
							// lastDayPrice, and lowLimit below holds DecimalUtil.percentChange of
							// the same pair. Both run after the setters, so the getters return the
							// parsed values.
							float incp = DecimalUtil.subtractRounded(
									s.getNewPrice(), s.getLastDayPrice());
							s.setHighLimit(incp);
							// For these codes the base switches to totalCounts and overwrites
							// highLimit. With newPrice 3010, lastDayPrice 2990 and totalCounts
							// 3000, the first call gets 3010 and 2990, the second gets 3010 and
							// 3000, and the second result is kept.
							if (((NamedCode) seaNames.get(j)).getCode()
									.startsWith("SFIF")) {// SFIF codes are measured against totalCounts
								float value = Float.valueOf(
										temp.getString("totalCounts"))
										.floatValue();
								incp = DecimalUtil.subtractRounded(
										s.getNewPrice(), value);
								s.setHighLimit(incp);
							}
							float perp = DecimalUtil.percentChange(
									s.getNewPrice(), s.getLastDayPrice());
							s.setLowLimit(perp);
							if (((NamedCode) seaNames.get(j)).getCode()
									.startsWith("SFIF")) {// SFIF codes are measured against totalCounts
								float value = Float.valueOf(
										temp.getString("totalCounts"))
										.floatValue();
								perp = DecimalUtil.percentChange(
										s.getNewPrice(), value);
								s.setLowLimit(perp);
							}
							// A totalAmount or totalVolume whose text is "null", in any case, maps
							// to 0 so that Double.valueOf is not called on it.
							if (temp.getString("totalAmount").equalsIgnoreCase(
									"null")) {
								s.setAmount(0);
							} else {
								double amounttemp = Double.valueOf(
										temp.getString("totalAmount"))
										.doubleValue();
								s.setAmount(amounttemp);
							}
							if (temp.getString("totalVolume").equalsIgnoreCase(
									"null")) {
								s.setVolume(0);
							} else {
								double vltemp = Double.valueOf(
										temp.getString("totalVolume"))
										.doubleValue();
								s.setVolume(vltemp);
							}
							result.add(s);
						}
					}
				}
			} else {
				return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// A failure partway through drops the rows already built; the whole call returns null.
			result = null;
		}
		return result;
	}

	/**
	 * Uses the same positional pairing as parseQuoteList, but with a plain code array and
	 * PriceRecord rows that carry many more fields. seaNames.length must be at least the array
	 * length, and elements whose code key is missing or null are skipped. Several JSON keys land
	 * in setters with other names: amount goes to turnRate, volume to prevClose, totalCounts to
	 * lastSettlePrice and isBuy to count, so readers of PriceRecord must use the matching getters.
	 */
	public static ArrayList parseDetailList(String json, String[] seaNames) {
		ArrayList result = null;
		try {
			if (json.indexOf("[null]") != -1) {
				return null;
			}
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);
			if (flag == 0) {
				JSONArray arr = p.getJSONArray(PrefKeys.dataKey);
				result = new ArrayList();
				for (int j = 0; j < (arr == null ? 0 : arr.length()); j++) {

					JSONObject temp = arr.getJSONObject(j);
					if (!temp.isNull(seaNames[j])) {
						temp = temp.getJSONObject(seaNames[j]);
						// An empty object for the code gives a row that carries only the code,
						// with newPrice set to AppConfig.noValue and the numbers zeroed.
						if (temp == null || temp.toString().equals("{}")) {
							// no quote data: fill a placeholder row
							PriceRecord s = new PriceRecord();
							s.setDate("");
							s.setName("");
							s.setCode(seaNames[j]);
							s.setLastDayPrice(0.f);
							s.setNewPrice((float) AppConfig.noValue);
							s.setMaxPrice(0.f);
							s.setMinPrice(0.f);
							s.setBeginPrice(0.f);
							s.setTurnRate(0);
							s.setPrevClose(0);
							result.add(s);
						} else {
							PriceRecord s = new PriceRecord();
							s.setDate(temp.getString("date"));
							s.setName(temp.getString("name"));
							s.setCode(temp.getString("code"));
							float prev = Float.valueOf(
									temp.getString("lastDayPrice"))
									.floatValue();
							s.setLastDayPrice(prev);
							float curr = Float
									.valueOf(temp.getString("newPrice"))
									.floatValue();
							s.setNewPrice(curr);
							prev = Float.valueOf(temp.getString("maxPrice"))
									.floatValue();
							s.setMaxPrice(prev);
							prev = Float.valueOf(temp.getString("minPrice"))
									.floatValue();
							s.setMinPrice(prev);
							prev = Float.valueOf(temp.getString("beginPrice"))
									.floatValue();
							s.setBeginPrice(prev);

							// amount and volume texts of "null" store 0 in turnRate and prevClose.
							// totalAmount and totalVolume follow the same rule below.
							if (temp.getString("amount").equalsIgnoreCase(
									"null")) {
								s.setTurnRate(0);
							} else {
								double amounttemp = Double.valueOf(
										temp.getString("amount")).doubleValue();
								s.setTurnRate(amounttemp);
							}
							if (temp.getString("volume").equalsIgnoreCase(
									"null")) {
								s.setPrevClose(0);
							} else {
								double vltemp = Double.valueOf(
										temp.getString("volume")).doubleValue();
								s.setPrevClose(vltemp);
							}
							if (temp.getString("totalAmount").equalsIgnoreCase(
									"null")) {
								s.setAmount(0);
							} else {
								double amounttemp = Double.valueOf(
										temp.getString("totalAmount"))
										.doubleValue();
								s.setAmount(amounttemp);
							}
							if (temp.getString("totalVolume").equalsIgnoreCase(
									"null")) {
								s.setVolume(0);
							} else {
								double vltemp = Double.valueOf(
										temp.getString("totalVolume"))
										.doubleValue();
								s.setVolume(vltemp);
							}

							// counts, totalCounts, isBuy and the sp, bp, sv and bv fields have no
							// "null" fallback. A missing or non-numeric value throws, and the
							// whole list becomes null.
							s.setIndex(temp.getInt("counts"));

							float totalCounts = (float) temp
									.getDouble("totalCounts");
							s.setLastSettlePrice(totalCounts);

							int isBuy = Integer
									.valueOf(temp.getString("isBuy"));
							s.setCount(isBuy);

							// sp1 to sp5 map to buy1 to buy5 prices. bp1 to bp5 map to sell6Price,
							// priceChange, changePercent, amplitude and ratio. sv1 to sv5 map to
							// sell1 to sell5 prices. bv1 to bv5 map to bid, ask, open, high and
							// low prices.
							double sp = Double
									.valueOf(temp.getString("sp1")).doubleValue();
							s.setBuy1Price(sp);
							sp = Double
									.valueOf(temp.getString("sp2")).doubleValue();
							s.setBuy2Price(sp);
							sp = Double
									.valueOf(temp.getString("sp3")).doubleValue();
							s.setBuy3Price(sp);
							sp = Double
									.valueOf(temp.getString("sp4")).doubleValue();
							s.setBuy4Price(sp);
							sp = Double
									.valueOf(temp.getString("sp5")).doubleValue();
							s.setBuy5Price(sp);

							sp = Double
									.valueOf(temp.getString("bp1")).doubleValue();
							s.setSell6Price(sp);
							sp = Double
									.valueOf(temp.getString("bp2")).doubleValue();
							s.setPriceChange(sp);
							sp = Double
									.valueOf(temp.getString("bp3")).doubleValue();
							s.setChangePercent(sp);
							sp = Double
									.valueOf(temp.getString("bp4")).doubleValue();
							s.setAmplitude(sp);
							sp = Double
									.valueOf(temp.getString("bp5")).doubleValue();
							s.setRatio(sp);

							sp = Double
									.valueOf(temp.getString("sv1")).doubleValue();
							s.setSell1Price(sp);
							sp = Double
									.valueOf(temp.getString("sv2")).doubleValue();
							s.setSell2Price(sp);
							sp = Double
									.valueOf(temp.getString("sv3")).doubleValue();
							s.setSell3Price(sp);
							sp = Double
									.valueOf(temp.getString("sv4")).doubleValue();
							s.setSell4Price(sp);
							sp = Double
									.valueOf(temp.getString("sv5")).doubleValue();
							s.setSell5Price(sp);

							sp = Double
									.valueOf(temp.getString("bv1")).doubleValue();
							s.setBidPrice(sp);
							sp = Double
									.valueOf(temp.getString("bv2")).doubleValue();
							s.setAskPrice(sp);
							sp = Double
									.valueOf(temp.getString("bv3")).doubleValue();
							s.setOpenPrice(sp);
							sp = Double
									.valueOf(temp.getString("bv4")).doubleValue();
							s.setHighPrice(sp);
							sp = Double
									.valueOf(temp.getString("bv5")).doubleValue();
							s.setLowPrice(sp);

							// remainVolume goes into closePrice unless its text is "-100"; in that
							// case closePrice keeps the PriceRecord default.
							if (!temp.getString("remainVolume")
									.equalsIgnoreCase("-100")) {
								double closeTemp = Double.valueOf(
										temp.getString("remainVolume"))
										.doubleValue();
								s.setClosePrice(closeTemp);
							}

							// settlePrice goes into turnover unless its text is "null", which
							// leaves turnover at its default.
							if (!temp.getString("settlePrice")
									.equalsIgnoreCase("null")) {
								s.setTurnover(Float.valueOf(
										temp.getString("settlePrice"))
										.floatValue());
							}

							result.add(s);
						}
					}
				}
			} else {
				return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Pairs data element j with codes[j] and reads the Summary stored under that code, so codes
	 * must be at least as long as the array. An element without that code adds a null slot instead
	 * of being dropped, so position j of the result always answers codes[j]. Every Summary gets
	 * count 0 and the top-level date as its name. Fields A to F map to open, close, high, low,
	 * volume and amount, as in parseForecast.
	 */
	public static ArrayList parseForecastByCodes(String codes[], String json) {
		ArrayList result = null;
		try {
			if (json.indexOf("[null]") != -1) {
				return null;
			}
			ArrayList rlist = new ArrayList();
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);
			if (flag == 0) {
				String date = p.getString("date");
				JSONArray arr = p.getJSONArray(PrefKeys.dataKey);
				for (int j = 0; j < arr.length(); j++) {
					JSONObject o = (JSONObject) arr.get(j);
					if (o == null) {
						System.out.println("obj==null");
					}
					if (codes[j] == null) {
						System.out.println("codes[i]==null");
					}
					// isNull is true for a missing key and for JSON null alike, so either case
					// produces a null slot.
					if (o.isNull(codes[j])) {
						Log.d(TAG, "null,  code=" + codes[j]);
						rlist.add(null);
					} else {
						o = o.getJSONObject(codes[j]);
						Summary s = new Summary();
						s.setCode(codes[j]);
						s.setName(date);
						s.setCount(0);
						s.setOpen((float) o.getDouble("A"));
						s.setClose((float) o.getDouble("B"));
						s.setHigh((float) o.getDouble("C"));
						s.setLow((float) o.getDouble("D"));
						s.setVolume((float) o.getDouble("E"));
						s.setAmount((float) o.getDouble("F"));

						rlist.add(s);
					}
				}
				return rlist;
			} else {
				return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds one TargetPrice per data element from its code, buyPrice and sellPrice, with the
	 * prices parsed from strings by Float.valueOf. A non-zero status leaves result null, and an
	 * empty array gives an empty list.
	 */
	public static ArrayList parseBuySellPrices(String json) {
		ArrayList result = null;
		ArrayList list =  new ArrayList();
		try {
			if (json.indexOf("[null]") != -1) {
				return null;
			}
			
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);
			if (flag == 0) {
				JSONArray arr = p.getJSONArray(PrefKeys.dataKey);
				for (int j = 0; j < arr.length(); j++) {
					JSONObject obj = (JSONObject) arr.get(j);
					TargetPrice tp = new TargetPrice();
					tp.setCode(obj.getString("code"));
					tp.setBuyPrice(Float.valueOf(obj.getString("buyPrice")).floatValue());
					tp.setSellPrice(Float.valueOf(obj.getString("sellPrice")).floatValue());
					list.add(tp);
				}
				// result is assigned only after every element has parsed, so a failure partway
				// through returns null rather than a partial list.
				result = list;
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Returns a list of Summary arrays, one per data element, where each element holds its own
	 * date and a forecast array. Slot j of an array holds the Summary for forecast entry j, with
	 * count j, the given season as code and that element's date as name. Fields A to F map to
	 * open, close, high, low, volume and amount.
	 */
	public static ArrayList parseForecastGroups(String season, String json) {
		ArrayList result = null;
		try {
			if (json.indexOf("[null]") != -1) {
				return null;
			}
			ArrayList rlist = new ArrayList();
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);
			if (flag == 0) {
				JSONArray parr = p.getJSONArray(PrefKeys.dataKey);
				for (int k = 0; k < parr.length(); k++) {
					JSONObject p2 = (JSONObject) parr.get(k);
					String date = p2.getString("date");
					JSONArray arr = p2.getJSONArray("forecast");
					Summary[] sarr = new Summary[arr.length()];
					for (int j = 0; j < arr.length(); j++) {
						JSONObject o = (JSONObject) arr.get(j);
						Summary s = new Summary();
						s.setCode(season);
						s.setName(date);
						s.setCount(j);
						s.setOpen((float) o.getDouble("A"));
						s.setClose((float) o.getDouble("B"));
						s.setHigh((float) o.getDouble("C"));
						s.setLow((float) o.getDouble("D"));
						s.setVolume((float) o.getDouble("E"));
						s.setAmount((float) o.getDouble("F"));
						sarr[j] = s;
					}
					// Each array keeps forecast order, and the outer list keeps data order.
					rlist.add(sarr);
				}
				return rlist;
			} else {
				return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds ExtendedQuote rows paired by position with indexnames, like parseQuoteList, and also
	 * stores the element's season in serial. Two cases give a zeroed row: an empty object, and a
	 * newPrice whose whole part equals AppConfig.noValue, which still keeps the parsed serial,
	 * date, name and code. Amount and volume are read from the amount and volume keys here, not
	 * from totalAmount and totalVolume.
	 */
	public static ArrayList parseIndexList(String json, ArrayList indexnames) {
		ArrayList result = null;
		try {
			if (json.indexOf("[null]") != -1) {
				return null;
			}
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);
			if (flag == 0) {
				JSONArray arr = p.getJSONArray(PrefKeys.dataKey);
				result = new ArrayList();
				for (int j = 0; j < (arr == null ? 0 : arr.length()); j++) {

					JSONObject temp = arr.getJSONObject(j);
					if (!temp.isNull(((NamedCode) indexnames.get(j)).getCode())) {
						temp = temp.getJSONObject(((NamedCode) indexnames
								.get(j)).getCode());
						if (temp == null || temp.toString().equals("{}")) {
							// no quote data: fill a placeholder row
							ExtendedQuote s = new ExtendedQuote();
							s.setDate("");
							// Serial -1 marks the empty-object row; parsed rows take season
							// instead.
							s.setSerial(-1);
							s.setName(((NamedCode) indexnames.get(j)).getName());
							s.setCode(((NamedCode) indexnames.get(j)).getCode());
							s.setLastDayPrice(0.f);
							s.setLastSettlePrice(0.f);
							s.setNewPrice((float) AppConfig.noValue);
							s.setMaxPrice(0.f);
							s.setMinPrice(0.f);
							s.setBeginPrice(0.f);
							s.setHighLimit(0.f);
							s.setLowLimit(0.f);
							s.setAmount(0.);
							s.setVolume(0.);
							result.add(s);
						} else {
							ExtendedQuote s = new ExtendedQuote();
							int season = Integer.valueOf(
									temp.getInt("season"))
									.intValue();
							s.setSerial(season);
							s.setDate(temp.getString("date"));
							s.setName(temp.getString("name"));
							s.setCode(temp.getString("code"));
							float curr = Float
									.valueOf(temp.getString("newPrice"))
									.floatValue();
							// The cast drops the fraction, so 12.7 compares as 12. Any newPrice
							// whose whole part equals AppConfig.noValue takes this branch and
							// reads no other price field.
							if ((int) curr == AppConfig.noValue) {
								s.setLastDayPrice(0.f);
								s.setLastSettlePrice(0.f);
								s.setNewPrice((float) AppConfig.noValue);
								s.setMaxPrice(0.f);
								s.setMinPrice(0.f);
								s.setBeginPrice(0.f);
								s.setHighLimit(0.f);
								s.setLowLimit(0.f);
								s.setAmount(0.);
								s.setVolume(0.);
								result.add(s);
							} else {
								s.setNewPrice(curr);
								float prev = Float.valueOf(
										temp.getString("lastDayPrice"))
										.floatValue();
								s.setLastDayPrice(prev);
								// lastSettlePrice takes totalCounts, the same value the SFIF
								// branches below use as their base for both limits.
								prev = Float.valueOf(
										temp.getString("totalCounts"))
										.floatValue();
								s.setLastSettlePrice(prev);
								curr = Float.valueOf(temp.getString("newPrice"))
										.floatValue();
								s.setNewPrice(curr);
								prev = Float
										.valueOf(temp.getString("maxPrice"))
										.floatValue();
								s.setMaxPrice(prev);
								prev = Float
										.valueOf(temp.getString("minPrice"))
										.floatValue();
								s.setMinPrice(prev);
								prev = Float.valueOf(
										temp.getString("beginPrice"))
										.floatValue();
								s.setBeginPrice(prev);
								float incp = DecimalUtil.subtractRounded(
										s.getNewPrice(), s.getLastDayPrice());
								s.setHighLimit(incp);
								if (((NamedCode) indexnames.get(j)).getCode()
										.startsWith("SFIF")) {// SFIF codes are measured against totalCounts
									float value = Float.valueOf(
											temp.getString("totalCounts"))
											.floatValue();
									incp = DecimalUtil.subtractRounded(
											s.getNewPrice(), value);
									s.setHighLimit(incp);
								}
								float perp = DecimalUtil.percentChange(
										s.getNewPrice(), s.getLastDayPrice());
								s.setLowLimit(perp);
								if (((NamedCode) indexnames.get(j)).getCode()
										.startsWith("SFIF")) {// SFIF codes are measured against totalCounts
									float value = Float.valueOf(
											temp.getString("totalCounts"))
											.floatValue();
									perp = DecimalUtil.percentChange(
											s.getNewPrice(), value);
									s.setLowLimit(perp);
								}
								if (temp.getString("amount").equalsIgnoreCase(
										"null")) {
									s.setAmount(0);
								} else {
									double amounttemp = Double.valueOf(
											temp.getString("amount"))
											.doubleValue();
									s.setAmount(amounttemp);
								}

								if (temp.getString("volume").equalsIgnoreCase(
										"null")) {
									s.setVolume(0);
								} else {
									double vltemp = Double.valueOf(
											temp.getString("volume"))
											.doubleValue();
									s.setVolume(vltemp);
								}

								result.add(s);
							}
						}
					}
				}
			} else {
				return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Builds one Holding per data element from code, date and season, storing the date as the name
	 * and the integer season as frozen. Returns null on a non-zero status or any failure, and an
	 * empty list for an empty array.
	 */
	public static ArrayList parseSignalList(String json) {
		ArrayList result = null;
		try {
			if (json.indexOf("[null]") != -1) {
				return null;
			}
			ArrayList rlist = new ArrayList();
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);
			if (flag == 0) {
				JSONArray arr = p.getJSONArray(PrefKeys.dataKey);
				for (int j = 0; j < arr.length(); j++) {
					JSONObject o = (JSONObject) arr.get(j);
					Holding h = new Holding();
					h.setCode(o.getString("code"));
					h.setName(o.getString("date"));
					h.setFrozen(o.getInt("season"));
					rlist.add(h);
				}
				return rlist;
			} else {
				return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds NamedCode entries from each element's code and name, keeping array order; null on a
	 * non-zero status or failure.
	 */
	public static ArrayList parseStockCodes(String json) {
		ArrayList result = null;
		try {
			if (json.indexOf("[null]") != -1) {
				return null;
			}
			ArrayList rlist = new ArrayList();
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);

			if (flag == 0) {
				JSONArray arr = p.getJSONArray(PrefKeys.dataKey);

				for (int j = 0; j < arr.length(); j++) {
					JSONObject o = (JSONObject) arr.get(j);
					NamedCode n = new NamedCode();
					n.setCode(o.getString("code"));
					n.setName(o.getString("name"));
					rlist.add(n);
				}
				return rlist;
			} else {
				return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds StockIdentity entries from code and name, with selfType stored as the market.
	 */
	public static ArrayList parseSelfStocks(String json) {
		ArrayList result = null;
		try {
			if (json.indexOf("[null]") != -1) {
				return null;
			}
			ArrayList rlist = new ArrayList();
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);
			if (flag == 0) {
				JSONArray arr = p.getJSONArray(PrefKeys.dataKey);

				for (int j = 0; j < arr.length(); j++) {
					JSONObject o = (JSONObject) arr.get(j);
					StockIdentity n = new StockIdentity();
					n.setCode(o.getString("code"));
					n.setName(o.getString("name"));
					n.setMarket(o.getString("selfType"));
					rlist.add(n);
				}
				return rlist;
			} else {
				return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds one Indicator per element: amount becomes volume, season becomes status and name
	 * becomes tag. autumnSum, springSum, summerSum and winterSum go to high, low, open and close.
	 * All but name are read with getInt, so a value that can't be read as a number ends the call
	 * with null.
	 */
	public static ArrayList parseSeasonStats(String json) {
		ArrayList result = null;
		try {
			if (json.indexOf("[null]") != -1) {
				return null;
			}
			ArrayList rlist = new ArrayList();
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);
			if (flag == 0) {
				JSONArray arr = p.getJSONArray(PrefKeys.dataKey);
				for (int j = 0; j < arr.length(); j++) {
					JSONObject o = (JSONObject) arr.get(j);
					Indicator indicator = new Indicator();
					indicator.setVolume(o.getInt("amount"));
					indicator.setStatus(o.getInt("season"));
					indicator.setTag(o.getString("name"));
					indicator.setHigh(o.getInt("autumnSum"));
					indicator.setLow(o.getInt("springSum"));
					indicator.setOpen(o.getInt("summerSum"));
					indicator.setClose(o.getInt("winterSum"));
					rlist.add(indicator);
				}
				return rlist;
			} else {
				return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads a single object under dataKey into a TradeSignal. The TradeSignal is created before
	 * parsing starts, so a failure returns a partly filled object; only a non-zero status returns
	 * null. maxPrice and minPrice pass through DecimalUtil.roundTo with 2 before the float cast.
	 */
	public static TradeSignal parsePriceAlert(String json) {
		TradeSignal ret = null;
		try {
			ret = new TradeSignal();
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);

			if (flag == 0) {
				JSONObject obj = p.getJSONObject(PrefKeys.dataKey);
				ret.setCode(obj.getString("code"));
				ret.setMaxPrice((float) DecimalUtil.roundTo(
						obj.getDouble("maxPrice"), 2));
				ret.setName(obj.getString("name"));
				ret.setNotify(obj.getBoolean("isNotify"));
				ret.setSeason(obj.getInt("season"));
				ret.setSellPoint(obj.getInt("sellPoint"));
				ret.setTime(obj.getString("time"));
				ret.setBuyPoint(obj.getInt("buyPoint"));
				ret.setMinPrice((float) DecimalUtil.roundTo(
						obj.getDouble("minPrice"), 2));
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Wraps a CheckReply and the top-level interval in an ItemCount, with the reply as item and
	 * the interval as count. A non-zero status returns null. On a failure the ItemCount is still
	 * returned with whatever was set before the failing step.
	 */
	public static ItemCount parseVerifyResult(String json) {
		ItemCount ret = new ItemCount();
		CheckReply verifyInfo = new CheckReply();
		// interval is read before the data object, so it keeps -1 only when parsing fails before
		// that read.
		int interval = -1;
		try {
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);

			if (flag == 0) {
				interval = p.getInt("interval");
				JSONObject obj = p.getJSONObject(PrefKeys.dataKey);
				verifyInfo.setCheckResult(obj.getInt("checkResult"));
				verifyInfo.setValidDate(obj.getString("validDate"));
				verifyInfo.setOverTime(obj.getString("overTime"));
				verifyInfo.setTrier(obj.getBoolean("isTrier"));
				JSONObject vlo = obj.getJSONObject("varCodeList");
				VarCodeList vl = new VarCodeList();
				ArrayList codes = new ArrayList();
				// varCodeList is an object keyed "0", "1" and so on, read in that order up to its
				// size. A gap in the numbering throws. Keys "0" and "1" give a two-item list in
				// that order.
				for (int i = 0; i < vlo.length(); i++) {
					String key = String.valueOf(i);
					String tmp = vlo.getString(key);
					codes.add(tmp);
				}
				// With no codes, setCodes is never called and the VarCodeList keeps its own
				// default.
				if (codes.size() > 0) {
					vl.setCodes(codes);
				}
				verifyInfo.setVarCodeList(vl);
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		ret.setItem(verifyInfo);
		ret.setCount(interval);
		return ret;
	}

	/**
	 * Reads the same verification object as parseVerifyResult, without the interval. Returns null
	 * on a non-zero status, and a CheckReply filled only up to the failing step when parsing
	 * fails.
	 */
	public static CheckReply parseVerifyInfo(String json) {
		CheckReply ret = new CheckReply();
		try {
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);

			if (flag == 0) {
				JSONObject obj = p.getJSONObject(PrefKeys.dataKey);
				ret.setCheckResult(obj.getInt("checkResult"));
				ret.setValidDate(obj.getString("validDate"));
				ret.setOverTime(obj.getString("overTime"));
				ret.setTrier(obj.getBoolean("isTrier"));
				JSONObject vlo = obj.getJSONObject("varCodeList");
				VarCodeList vl = new VarCodeList();
				ArrayList codes = new ArrayList();
				for (int i = 0; i < vlo.length(); i++) {
					String key = String.valueOf(i);
					String tmp = vlo.getString(key);
					codes.add(tmp);
				}
				if (codes.size() > 0) {
					vl.setCodes(codes);
				}
				ret.setVarCodeList(vl);
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the data value's text parsed by Integer.parseInt, or -1 on a non-zero status or any
	 * failure.
	 */
	public static int parseCount(String json) {
		int ret = -1;
		try {
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);

			if (flag == 0) {
				String strC = p.getString(PrefKeys.dataKey);
				ret = Integer.parseInt(strC);
			} else {
				return ret;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same parsing and -1 fallback as parseCount.
	 */
	public static int parseTotal(String json) {
		int ret = -1;
		try {
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);

			if (flag == 0) {
				String strC = p.getString(PrefKeys.dataKey);
				ret = Integer.parseInt(strC);
			} else {
				return ret;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reads one Holding from the data object: code, date as name, and the 5m, 30m and day integers
	 * as quantity, available and frozen. Returns null on a non-zero status. A failure after the
	 * Holding is created returns it partly filled.
	 */
	public static Holding parseSignal(String json) {
		Holding ret = null;
		try {
			JSONObject jo = new JSONObject(json);
			int flag = jo.getInt(PrefKeys.statusKey);

			if (flag == 0) {
				JSONObject o = jo.getJSONObject(PrefKeys.dataKey);
				if (o != null) {
					ret = new Holding();
					ret.setCode(o.getString("code"));
					ret.setName(o.getString("date"));
					ret.setQuantity(o.getInt("5m"));
					ret.setAvailable(o.getInt("30m"));
					ret.setFrozen(o.getInt("day"));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reads the verification object the same way as parseVerifyInfo, with the same null and
	 * partial-result cases.
	 */
	public static CheckReply parseVerifyStatus(String json) {
		CheckReply ret = new CheckReply();
		try {
			JSONObject jo = new JSONObject(json);
			int flag = jo.getInt(PrefKeys.statusKey);

			if (flag == 0) {
				JSONObject obj = jo.getJSONObject(PrefKeys.dataKey);

				ret.setCheckResult(obj.getInt("checkResult"));
				ret.setValidDate(obj.getString("validDate"));
				ret.setOverTime(obj.getString("overTime"));
				ret.setTrier(obj.getBoolean("isTrier"));
				JSONObject vlo = obj.getJSONObject("varCodeList");
				VarCodeList vl = new VarCodeList();
				ArrayList codes = new ArrayList();
				for (int i = 0; i < vlo.length(); i++) {
					String key = String.valueOf(i);
					String tmp = vlo.getString(key);
					codes.add(tmp);
				}
				if (codes.size() > 0) {
					vl.setCodes(codes);
				}
				ret.setVarCodeList(vl);
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Like parseCount, but falls back to -100 on a non-zero status or any failure.
	 */
	public static int parseIntOrDefault(String json) {
		int ret = -100;
		try {
			JSONObject jo = new JSONObject(json);
			int flag = jo.getInt(PrefKeys.statusKey);

			if (flag == 0) {
				String data = jo.getString(PrefKeys.dataKey);
				ret = Integer.parseInt(data);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reads exactly four ints from the data object under keys "0" to "3". Returns null on a
	 * non-zero status. When a later key is missing or non-numeric, the array is still returned
	 * with the unread slots left at 0; keys "0" and "1" alone give [a, b, 0, 0].
	 */
	public static int[] parseIntArray(String json) {
		int[] indexes = null;
		try {
			JSONObject jo = new JSONObject(json);
			int flag = jo.getInt(PrefKeys.statusKey);

			if (flag == 0) {
				JSONObject obj = jo.getJSONObject(PrefKeys.dataKey);
				if (obj != null){
					indexes = new int[4];
					for (int i = 0; i < 4; i++) {
						indexes[i] = Integer.parseInt(obj.getString(String.valueOf(i)));
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return indexes;
	}

	/**
	 * Builds a ChartConfig from the top-level date (text), hld (key) and four ints under dataKey
	 * (values), read the same way as parseIntArray. Returns null on a non-zero status. A failure
	 * after the config is created returns it with only the fields set so far.
	 */
	public static ChartConfig parseHoliday(String json) {
		ChartConfig config = null;
		try {
			JSONObject jo = new JSONObject(json);
			int flag = jo.getInt(PrefKeys.statusKey);

			if (flag == 0) {
				config = new ChartConfig();
				String date = jo.getString("date");
				config.setText(date);
				String key	= jo.getString("hld");
				config.setKey(key);
				int[] holidayIndex = null;
				JSONObject obj = jo.getJSONObject(PrefKeys.dataKey);
				if (obj != null){
					holidayIndex = new int[4];
					for (int i = 0; i < 4; i++) {
						holidayIndex[i] = Integer.parseInt(obj.getString(String.valueOf(i)));
					}
				}
				config.setValues(holidayIndex);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return config;
	}
	
	/**
	 * Builds DailyQuote rows straight from the data array, with no code list, placeholders or
	 * skipped entries. lastDayPrice, lastSettlePrice, amount and volume accept a "null" text as 0,
	 * while newPrice, maxPrice, minPrice and beginPrice must be numeric. A non-zero status or any
	 * failure returns null, and an empty array gives an empty list.
	 */
	public static ArrayList parseSettlementQuotes(String json) {
		ArrayList ret = null;
		try {
			if (json.indexOf("[null]") != -1) {
				return null;
			}
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);
			if (flag == 0) {
				JSONArray arr = p.getJSONArray(PrefKeys.dataKey);
				ret = new ArrayList();
				for (int j = 0; j < arr.length(); j++) {
					JSONObject obj = arr.getJSONObject(j);
					DailyQuote s = new DailyQuote();
					s.setDate(obj.getString("date"));
					s.setName(obj.getString("name"));
					s.setCode(obj.getString("code"));
					float curr = Float.valueOf(obj.getString("newPrice"))
							.floatValue();
					s.setNewPrice(curr);
					float prev = Float.valueOf(obj.getString("maxPrice"))
							.floatValue();
					s.setMaxPrice(prev);
					prev = Float.valueOf(obj.getString("minPrice"))
							.floatValue();
					s.setMinPrice(prev);
					prev = Float.valueOf(obj.getString("beginPrice"))
							.floatValue();
					s.setBeginPrice(prev);
					if (obj.getString("lastDayPrice").equalsIgnoreCase("null")) {
						s.setLastDayPrice(0);
					} else {
						prev = Float
								.valueOf(obj.getString("lastDayPrice"))
								.floatValue();
						s.setLastDayPrice(prev);
					}
					float last = 0f;
					if (obj.getString("lastSettlePrice").equalsIgnoreCase(
							"null")) {
						last = 0f;
						s.setLastSettlePrice(last);
					} else {
						last = Float.valueOf(obj.getString("lastSettlePrice"))
								.floatValue();
						s.setLastSettlePrice(last);
					}
					if (obj.getString("amount").equalsIgnoreCase("null")) {
						s.setAmount(0);
					} else {
						double amount = Double.valueOf(obj.getString("amount"))
								.doubleValue();
						s.setAmount(amount);
					}
					if (obj.getString("volume").equalsIgnoreCase("null")) {
						s.setVolume(0);
					} else {
						double volume = Double.valueOf(obj.getString("volume"))
								.doubleValue();
						s.setVolume(volume);

					}
					// "-100" means no remaining volume. The field then keeps the DailyQuote
					// default.
					if (!obj.getString("remainVolume").equalsIgnoreCase("-100")) {
						double remainVolume = Double.valueOf(
								obj.getString("remainVolume")).doubleValue();
						s.setRemainVolume(remainVolume);

					}
					ret.add(s);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// One bad element discards every row already parsed.
			ret = null;
		}
		return ret;
	}

	/**
	 * Builds PriceRecord rows directly from the data array, with the same key-to-setter mapping as
	 * the parsed branch of parseDetailList but with no code list, skipped entries or placeholder
	 * rows. A non-zero status or any failure returns null.
	 */
	public static ArrayList parseDetailedQuotes(String json) {
		ArrayList ret = null;
		try {
			if (json.indexOf("[null]") != -1) {
				return null;
			}
			JSONObject p = new JSONObject(json);
			int flag = p.getInt(PrefKeys.statusKey);
			if (flag == 0) {
				JSONArray arr = p.getJSONArray(PrefKeys.dataKey);
				ret = new ArrayList();
				// Logs the element count under TAG at debug level.
				Log.d(TAG, String.valueOf(arr.length()));
				for (int j = 0; j < arr.length(); j++) {
					JSONObject obj = arr.getJSONObject(j);
					PriceRecord s = new PriceRecord();
					s.setDate(obj.getString("date"));
					s.setName(obj.getString("name"));
					s.setCode(obj.getString("code"));
					float prev = Float.valueOf(obj.getString("lastDayPrice"))
							.floatValue();
					s.setLastDayPrice(prev);
					float curr = Float.valueOf(obj.getString("newPrice"))
							.floatValue();
					s.setNewPrice(curr);
					prev = Float.valueOf(obj.getString("maxPrice")).floatValue();
					s.setMaxPrice(prev);
					prev = Float.valueOf(obj.getString("minPrice")).floatValue();
					s.setMinPrice(prev);

					prev = Float.valueOf(obj.getString("beginPrice"))
							.floatValue();
					s.setBeginPrice(prev);

					if (obj.getString("amount").equalsIgnoreCase("null")) {
						s.setTurnRate(0);
					} else {
						double amounttemp = Double.valueOf(
								obj.getString("amount")).doubleValue();
						s.setTurnRate(amounttemp);
					}
					if (obj.getString("volume").equalsIgnoreCase("null")) {
						s.setPrevClose(0);
					} else {
						double vltemp = Double.valueOf(obj.getString("volume"))
								.doubleValue();
						s.setPrevClose(vltemp);
					}
					if (obj.getString("totalAmount").equalsIgnoreCase("null")) {
						s.setAmount(0);
					} else {
						double amounttemp = Double.valueOf(
								obj.getString("totalAmount")).doubleValue();
						s.setAmount(amounttemp);
					}

					if (obj.getString("totalVolume").equalsIgnoreCase("null")) {
						s.setVolume(0);
					} else {
						double vltemp = Double.valueOf(
								obj.getString("totalVolume")).doubleValue();
						s.setVolume(vltemp);
					}

					// counts goes to index, totalCounts to lastSettlePrice and isBuy to count, as
					// in parseDetailList.
					s.setIndex(obj.getInt("counts"));

					float totalCounts = (float) obj.getDouble("totalCounts");
					s.setLastSettlePrice(totalCounts);

					int isBuy = Integer.valueOf(obj.getString("isBuy"));
					s.setCount(isBuy);

					double sp = Double
							.valueOf(obj.getString("sp1")).doubleValue();
					s.setBuy1Price(sp);
					sp = Double
							.valueOf(obj.getString("sp2")).doubleValue();
					s.setBuy2Price(sp);
					sp = Double
							.valueOf(obj.getString("sp3")).doubleValue();
					s.setBuy3Price(sp);
					sp = Double
							.valueOf(obj.getString("sp4")).doubleValue();
					s.setBuy4Price(sp);
					sp = Double
							.valueOf(obj.getString("sp5")).doubleValue();
					s.setBuy5Price(sp);

					sp = Double
							.valueOf(obj.getString("bp1")).doubleValue();
					s.setSell6Price(sp);
					sp = Double
							.valueOf(obj.getString("bp2")).doubleValue();
					s.setPriceChange(sp);
					sp = Double
							.valueOf(obj.getString("bp3")).doubleValue();
					s.setChangePercent(sp);
					sp = Double
							.valueOf(obj.getString("bp4")).doubleValue();
					s.setAmplitude(sp);
					sp = Double
							.valueOf(obj.getString("bp5")).doubleValue();
					s.setRatio(sp);

					sp = Double
							.valueOf(obj.getString("sv1")).doubleValue();
					s.setSell1Price(sp);
					sp = Double
							.valueOf(obj.getString("sv2")).doubleValue();
					s.setSell2Price(sp);
					sp = Double
							.valueOf(obj.getString("sv3")).doubleValue();
					s.setSell3Price(sp);
					sp = Double
							.valueOf(obj.getString("sv4")).doubleValue();
					s.setSell4Price(sp);
					sp = Double
							.valueOf(obj.getString("sv5")).doubleValue();
					s.setSell5Price(sp);

					sp = Double
							.valueOf(obj.getString("bv1")).doubleValue();
					s.setBidPrice(sp);
					sp = Double
							.valueOf(obj.getString("bv2")).doubleValue();
					s.setAskPrice(sp);
					sp = Double
							.valueOf(obj.getString("bv3")).doubleValue();
					s.setOpenPrice(sp);
					sp = Double
							.valueOf(obj.getString("bv4")).doubleValue();
					s.setHighPrice(sp);
					sp = Double
							.valueOf(obj.getString("bv5")).doubleValue();
					s.setLowPrice(sp);

					// A remainVolume text of "-100" leaves closePrice at the PriceRecord default.
					if (!obj.getString("remainVolume").equalsIgnoreCase("-100")) {
						double closeTemp = Double.valueOf(
								obj.getString("remainVolume")).doubleValue();
						s.setClosePrice(closeTemp);
					}

					if (!obj.getString("settlePrice").equalsIgnoreCase("null")) {
						s.setTurnover(Float.valueOf(
								obj.getString("settlePrice")).floatValue());
					}

					ret.add(s);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = null;
		}
		return ret;
	}

}
