package com.sydevio.carmanager.model;

/**
 * 报警数据处理
 */
public class WarningModel {
}
