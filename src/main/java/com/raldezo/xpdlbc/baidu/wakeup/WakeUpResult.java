/*
 * Empty class with no fields, methods or state of its own.
 */
package com.raldezo.xpdlbc.baidu.wakeup;

public class WakeUpResult {
}
