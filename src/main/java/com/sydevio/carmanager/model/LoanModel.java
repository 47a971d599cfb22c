/*
 * Converts loan types between display names and integer codes 1 to 5, and builds the picker lists
 * for loan type and repayment period. getLoanTypeList uses the same order as the codes, so a
 * picker index plus one is the code.
 */
package com.sydevio.carmanager.model;

import java.util.ArrayList;
import java.util.Arrays;

public class LoanModel {
    /**
     * Returns 0 for null and -1 for a name it does not recognise, which lets callers tell a
     * missing name from an unknown one.
     */
    public static int getLoanTypeCode(String loanTypeName){
        if(loanTypeName==null){
            return 0;
        }
        if(loanTypeName.equals("抵押贷款")){
            return 1;
        }else if(loanTypeName.equals("按揭贷款")){
            return 2;
        }else if(loanTypeName.equals("融资租赁")){
            return 3;
        }else if(loanTypeName.equals("以租代购")){
            return 4;
        }else if(loanTypeName.equals("质押贷款")){
            return 5;
        }else{
            return -1;
        }
    }
    /**
     * Reverses getLoanTypeCode. Any code outside 1 to 5, including 0 and -1, maps to 未知类型.
     */
    public static String getLoanTypeName(int code){
        if(code==1){
            return "抵押贷款";
        }else if(code==2){
            return "按揭贷款";
        }else if(code==3){
            return "融资租赁";
        }else if(code==4){
            return "以租代购";
        }else if(code==5){
            return "质押贷款";
        }else {
            return "未知类型";
        }
    }
    /**
     * Produces 24 labels from 1期 to 24期. getRepaymentPeriodValue turns index i into period i+1.
     */
    public static ArrayList<String> getRepaymentPeriodList(){
        ArrayList<String> list=new ArrayList<>();
        for(int i=1;i<25;i++){
            list.add(i+"期");
        }
        return list;
    }

    public static int getRepaymentPeriodValue(int index){
        return index+1;
    }

    /**
     * The order matches codes 1 to 5; for example, index 2 (融资租赁) has code 3.
     */
    public static ArrayList<String> getLoanTypeList(){
        ArrayList<String> list=new ArrayList<>();
        list.addAll(Arrays.asList("抵押贷款","按揭贷款","融资租赁","以租代购","质押贷款"));
        return list;
    }
}
