package com.github.torlera.slick.converter

/**
 * Converts between a Three Ten date type and the SQL type that stores it
 *
 * @tparam A The SQL type stored in the column
 * @tparam B The Three Ten date type
 */
trait SqlTypeConverter[A,B] {
  def toSqlType(d: B): A
  def fromSqlType(d: A): B
}
