/*
 * Its ordinals are the numbers JoystickView sends: UP is 0 and NO is 8.
 */
package com.selrivel.mwbox.widget.rockerview;

/**
 * A direction of the joystick; NO while it is not pushed.
 */
public enum Direction {
    UP, DOWN, LEFT, RIGHT, UP_AND_LEFT, UP_AND_RIGHT, DOWN_AND_LEFT, DOWN_AND_RIGHT, NO
}
