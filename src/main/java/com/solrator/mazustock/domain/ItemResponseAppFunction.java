/*
 * Response listing app functions, each with an id, a name and a status string.
 */
package com.solrator.mazustock.domain;

import java.util.List;

public class ItemResponseAppFunction extends ItemResponseBase {


    // 功能列表
    public List<ItemAppFunction> functionList;

    /**
     * Not static, so each instance needs an enclosing ItemResponseAppFunction.
     */
    public class ItemAppFunction {
        public String status;// 功能狀態: 1 打開功能, 其他 關閉功能
        public String id;
        public String name;
    }
}
