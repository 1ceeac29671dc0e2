package com.ralmerex.model;

public class Notify {
}
