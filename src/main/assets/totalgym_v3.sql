-- Version 3: puntos de evolucion del usuario. Se puede ejecutar mas de una vez.

CREATE TABLE IF NOT EXISTS puntos_evolucion (_id INTEGER PRIMARY KEY AUTOINCREMENT, imc REAL NOT NULL, bai REAL NOT NULL,
    rm_press_banca REAL NOT NULL, rm_dominadas REAL NOT NULL, rm_sentadillas REAL NOT NULL);
