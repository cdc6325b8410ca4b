package com.github.torlera.slick

import com.github.torlera.slick.converter.SqlTypeConverter
import scala.slick.jdbc.SetParameter

/**
 * This trait provides SetParameter objects that convert Three Ten date values to the SQL type before setting them
 *
 * @tparam A The Slick Supported type for date fields
 * @tparam B Three Ten Date Type being implemented to facilitate date between the supported Slick type
 */
trait ThreeTenSetParameter[A,B] {
  // Anything mixing this in must also be a SqlTypeConverter[A,B]; its toSqlType supplies the A
  // that set and setOption expect.
  self: SqlTypeConverter[A,B] =>
  /**
   *
   * @param p [[scala.slick.jdbc.PositionedParameters]] from slick per record
   * @param d The date data
   */
  def set(p: scala.slick.jdbc.PositionedParameters, d: A)

  /**
   *
   * @param p [[scala.slick.jdbc.PositionedParameters]] from slick per record
   * @param d The date data
   */
  def setOption(p: scala.slick.jdbc.PositionedParameters, d: Option[A])

  object setThreeTenParameter extends SetParameter[B] {
    def apply(d: B, p: scala.slick.jdbc.PositionedParameters) {
      // Converts each B with toSqlType, then delegates to set.
      set(p,toSqlType(d))
    }
  }
  object setThreeTenOptionParameter extends SetParameter[Option[B]] {
    def apply(d: Option[B], p: scala.slick.jdbc.PositionedParameters) {
      // None reaches setOption without calling toSqlType.
      setOption(p,d.map(b => toSqlType(b)))
    }
  }
}
