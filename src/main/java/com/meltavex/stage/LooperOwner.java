package com.meltavex.stage;

/**
 * LooperThread 的持有者（LooperThread 只保存它，不调用它的方法）
 */
interface LooperOwner {
}
