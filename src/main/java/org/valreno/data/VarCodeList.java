/*
 * Wraps a raw ArrayList of code strings together with an int groupId. getCodes returns the stored
 * list itself, so CheckReply.toJson and other callers read and share the same list object.
 * toString prints groupId followed by the codes in brackets.
 */
package org.valreno.data;

import java.io.Serializable;
import java.util.ArrayList;

public final class VarCodeList implements Serializable {
	private int groupId;
	private ArrayList codes = null;

	public final ArrayList getCodes() {
		return this.codes;
	}

	public final void setCodes(ArrayList codes) {
		this.codes = codes;
	}

	/**
	 * Every code is followed by a comma, including the last. With groupId 0 and codes [A, B] the
	 * result is "0\t[A,B,]", and null codes give "0\t[]". Entries are cast to String.
	 */
	public final String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(groupId);
		buf.append("\t[");
		if (codes != null)
			for (int i = 0; i < codes.size(); i++)
				buf.append((String) codes.get(i) + ",");
		buf.append("]");
		return buf.toString();
	}
}
