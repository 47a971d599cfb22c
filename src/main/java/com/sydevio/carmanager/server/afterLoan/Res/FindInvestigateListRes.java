/*
 * This reply is itself a list of AfterLoanDto, so Gson can parse a JSON array reply straight into
 * it as a BaseResponse.
 */
package com.sydevio.carmanager.server.afterLoan.Res;

import com.sydevio.carmanager.server.afterLoan.bean.AfterLoanDto;
import com.sydevio.carmanager.server.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class FindInvestigateListRes extends ArrayList<AfterLoanDto> implements BaseResponse {

    /**
     * Returns this same object, so edits to the returned list change the response itself.
     */
    public List<AfterLoanDto> getAfterLoanDtoList() {
        return this;
    }
}
