package com.huawei.rcs.analysis;

/**
 * Which statistics service AnalysisApi reports to.
 */
public enum Analysis_Supported_Type {
    ANALYSIS_CONFIG_NONE,
    ANALYSIS_CONFIG_DOMESTIC_TYPE
}
