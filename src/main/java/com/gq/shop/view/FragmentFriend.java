/*
 * Empty class with no fields, methods or behaviour defined.
 */
package com.gq.shop.view;

public class FragmentFriend

{



}
