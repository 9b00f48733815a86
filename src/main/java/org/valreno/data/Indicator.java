/*
 * Holds one indicator row, made of a tag, a status, a volume and open/high/low/close values, all
 * stored as ints. toString prints the row as a tab-separated line. status starts at -1 instead of
 * 0, so a row whose status was never set shows -1.
 */
package org.valreno.data;

public final class Indicator {
		String tag;
		/**
		 * Stays at -1 until setStatus is called; every other int field starts at 0.
		 */
		int status=-1;
		int volume;
		int open;
		int high;
		int low ;
		int close ;
		
		
		public final int getOpen() {
			return open;
		}
		public final void setOpen(int open) {
			this.open = open;
		}
		public final void setTag(String tag) {
			this.tag = tag;
		}
		public final int getHigh() {
			return high;
		}
		public final void setHigh(int high) {
			this.high = high;
		}
		public final int getLow() {
			return low;
		}
		public final void setLow(int low) {
			this.low = low;
		}
		public final int getClose() {
			return close;
		}
		public final void setClose(int close) {
			this.close = close;
		}
		public final String getTag() {
			return tag;
		}
		public final void setStatus(int status) {
			this.status = status;
		}
		public final int getStatus() {
			return status;
		}
		public final void setVolume(int volume) {
			this.volume = volume;
		}
		public final int getVolume() {
			return volume;
		}
		/**
		 * Seven columns in the order tag, status, volume, open, high, low, close, with no trailing
		 * tab. A fresh instance prints "null\t-1\t0\t0\t0\t0\t0".
		 */
		public final String toString()
		{
			StringBuffer buffer=new StringBuffer();
			buffer.append(this.tag).append("\t");
			buffer.append(this.status).append("\t");
			buffer.append(this.volume).append("\t");
			buffer.append(this.open).append("\t");
			buffer.append(this.high).append("\t");
			buffer.append(this.low).append("\t");
			buffer.append(this.close);
			return buffer.toString();
		}
}
