package app.norsanor.zapiet.pickup

/** Named like [java.time.DayOfWeek], so `Weekday.valueOf(date.dayOfWeek.name)` finds a date's day. */
enum class Weekday { MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY }
