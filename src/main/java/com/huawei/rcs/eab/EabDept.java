package com.huawei.rcs.eab;

import android.content.ContentValues;

import com.huawei.rcs.log.LogApi;

import java.io.Serializable;

/**
 * feature : Department Info class <br>
 * This class contains Department Info operation. <br>
 * 
 */
public class EabDept implements Serializable {
    /**
     * feature : serializable uid
     * 
     */
    private static final long serialVersionUID = 1L;

    protected static final String TAG = "EAB_ EabDept";

    /**
     * feature : department name <br>
     * department name <br>
     * 
     */
    private String deptName;

    /**
     * feature : department code <br>
     * department code <br>
     * 
     */
    private String deptCode;

    /**
     * feature : get content values <br>
     * get the department info through the content values <br>
     * 
     */
    protected static ContentValues getContentValues(EabDept department) {

        // A null department gives null rather than an empty ContentValues, so callers must check
        // the result before they use it.
        if (department == null) {
            LogApi.d(TAG, "getContentValues department is null.");
            return null;
        }

        ContentValues values = new ContentValues();

        // The keys "DeptName" and "DeptCode" are written as they stand. A field that is null is
        // put as a null value and is not left out.
        values.put("DeptName", department.getDeptName());
        values.put("DeptCode", department.getDeptCode());

        return values;
    }

    /**
     * feature : return department_code
     * 
     * @return department_code
     */
    public String getDeptCode() {
        return deptCode;
    }

    /**
     * feature : return dept_name
     * 
     * @return dept_name
     */
    public String getDeptName() {
        return deptName;
    }

    /**
     * feature : set department_code
     * 
     * @param deptCode
     */
    protected void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    /**
     * feature : set department_name
     * 
     * @param deptName
     */
    protected void setDeptName(String deptName) {
        this.deptName = deptName;
    }

}
