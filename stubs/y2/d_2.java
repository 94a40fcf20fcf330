package y2;

/** Stand-in for Google datatransport's event priority (compiled name). */
public enum d_2 { DEFAULT, VERY_LOW, HIGHEST }
