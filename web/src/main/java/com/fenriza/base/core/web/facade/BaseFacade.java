/*
 * Serializes a Response of any payload type to a JSON string through one Gson instance shared per
 * facade.
 */
package com.fenriza.base.core.web.facade;

import com.google.gson.Gson;
import com.fenriza.base.core.biz.api.message.Response;

public class BaseFacade {

	private Gson gson = new Gson();
	
	public <T> String getResMsg(Response<T> response) {
		
		return gson.toJson(response);
	}
}
