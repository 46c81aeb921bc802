/*
 * Declares an empty public class with no fields or methods.
 */
package com.caldanor.yangling.main.government.bean;

public class Invaluate {
}
