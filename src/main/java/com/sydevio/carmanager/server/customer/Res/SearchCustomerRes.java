/*
 * Search response that is itself an ArrayList of SearchCustomerDto, so results are added and read
 * with list methods and no match gives an empty list.
 */
package com.sydevio.carmanager.server.customer.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.customer.bean.SearchCustomerDto;

import java.util.ArrayList;

public class SearchCustomerRes extends ArrayList<SearchCustomerDto> implements BaseResponse{
}
