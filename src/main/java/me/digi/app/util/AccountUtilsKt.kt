package me.digi.app.util
