-- The database schema of the access layer (H2). Main runs it at every start, so each statement
-- creates only what is absent (CREATE ... IF NOT EXISTS). The repositories' tables follow.
CREATE SCHEMA IF NOT EXISTS PUBLIC;
