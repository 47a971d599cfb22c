/*
 * Copies each client's name into a new list, in the same order as the input list.
 */
package com.sydevio.carmanager.model;

import com.sydevio.carmanager.server.client.bean.MyClientItem;

import java.util.ArrayList;
import java.util.List;

public class ClientModel {
	public static ArrayList<String> getClientNameList(List<MyClientItem> clientList) {
		ArrayList<String> clientStringList = new ArrayList<String>();
		for (MyClientItem client : clientList) {
			clientStringList.add(client.getName());
		}
		return clientStringList;
	}
}
