/*
 * Pairs a code with a name and renders the pair either as {"code":"…","name":"…"} or as the code,
 * a tab and the name. A null field prints as null in either form.
 */
package org.valreno.data;

import java.io.Serializable;

public final class  NamedCode implements Serializable{
   String code;
   String name;
   
	public final String getCode() {
		return code;
	}
	public final void setCode(String code) {
		this.code = code;
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String toJson() {
		return new StringBuffer().append("{")
				.append("\"code\":\"").append(code).append("\",")
				.append("\"name\":\"").append(name).append("\"")
				.append("}").toString();
	}
	public final String toString()
	{
		return new StringBuffer().append(this.code + "\t").append(name).toString();
	}
   

}
