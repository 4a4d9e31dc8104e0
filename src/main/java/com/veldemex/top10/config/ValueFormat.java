/*
 * How Top10Gui turns a raw ranking value into lore text.
 */
package com.veldemex.top10.config;

public enum ValueFormat { NUMBER, MONEY, TIME, DISTANCE }
