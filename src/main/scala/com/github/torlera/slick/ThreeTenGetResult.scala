package com.github.torlera.slick

import com.github.torlera.slick.converter.SqlTypeConverter
import scala.slick.jdbc.{GetResult, PositionedResult}

/**
 * This trait provides GetResult objects that read the SQL type and convert it to the Three Ten date type
 *
 * @tparam A The SQL type read from the result
 * @tparam B The Three Ten date type
 */
trait ThreeTenGetResult[A,B] {
  self: SqlTypeConverter[A,B] =>
  def get(rs: PositionedResult): A

  /** None where the column is SQL NULL */
  def getOption(rs: PositionedResult): Option[A]

  object getResult extends GetResult[B] {
    def apply(rs: PositionedResult) = fromSqlType(get(rs))
  }
  object getOptionResult extends GetResult[Option[B]] {
    def apply(rs: PositionedResult) = getOption(rs).map(a => fromSqlType(a))
  }
}
