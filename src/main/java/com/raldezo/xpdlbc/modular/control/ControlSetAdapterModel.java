/*
 * One adapter row: its label and the elecData slot index 0–3 it came from.
 */
package com.raldezo.xpdlbc.modular.control;

public class ControlSetAdapterModel {
    public String name;
    public int realposition;
}
